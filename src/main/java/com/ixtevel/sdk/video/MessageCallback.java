/*
 * Single-method listener that receives a message string.
 */
package com.ixtevel.sdk.video;

public interface MessageCallback {

  void onMessage(String msg);
}

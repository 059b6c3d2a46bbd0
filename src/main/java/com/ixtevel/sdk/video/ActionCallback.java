/*
 * Single-method listener that takes no arguments and returns nothing.
 */
package com.ixtevel.sdk.video;

public interface ActionCallback {

  void onAction();
}

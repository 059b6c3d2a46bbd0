/*
 * Single-method listener that receives an error message string.
 */
package com.ixtevel.sdk.video;

public interface ErrorCallback {
  void onError(String msg);
}

/*
 * Single-method listener invoked with no arguments on completion.
 */
package com.ixtevel.sdk.video;

public interface CompletionCallback {

  void onComplete();
}

/*
 * Result listener for VideoApi.requestVideo: the offer data or an error message, posted on the
 * caller's Handler.
 */
package com.ixtevel.sdk.video;

import com.ixtevel.sdk.model.VideoData;

public interface VideoCallback {

  void onVideoReady(VideoData data);

  void onError(String msg);
}

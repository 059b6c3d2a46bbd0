/*
 * Reply to the video request: BaseResponse's success and message, plus the offer data.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

public class VideoResponse extends BaseResponse {

  @SerializedName(value = "data")
  public VideoData data;
}

/*
 * Offer payload carried in VideoResponse.data and handed to VideoCallback.onVideoReady; files
 * lists the available VideoFile entries.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoData implements Serializable {

  @SerializedName(value = "end_page")
  public String endPage;

  @SerializedName(value = "redirect_url")
  public String redirectUrl;

  @SerializedName(value = "video_end_type")
  public String videoEndType;

  @SerializedName(value = "offer_id")
  public int offerId;

  /**
   * Filled from the JSON key "e", not "files".
   */
  @SerializedName(value = "e")
  public VideoFile[] files;
}

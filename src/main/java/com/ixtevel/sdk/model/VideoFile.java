/*
 * One video source from VideoData.files: its quality label, download URL and duration, as Gson
 * reads them.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoFile implements Serializable {

  @SerializedName(value = "quality")
  public String quality;

  @SerializedName(value = "url")
  public String url;

  @SerializedName(value = "duration")
  public int duration;
}

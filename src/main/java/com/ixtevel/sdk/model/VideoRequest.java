/*
 * Request body that VideoApi.requestVideo serializes with Gson and posts to the video endpoint,
 * identifying the app, tool, user and device.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class VideoRequest implements Serializable {

  @SerializedName(value = "app_id")
  public String appId;

  @SerializedName(value = "tool_id")
  public String toolId;

  @SerializedName(value = "user_id")
  public String userId;

  @SerializedName(value = "android_id")
  public String androidId;

  @SerializedName(value = "instance_id")
  public String instanceId;

  @SerializedName(value = "subids")
  public HashMap<String, String> subIds;

  /**
   * Keeps the subIds map by reference; with Gson's default settings a null map is omitted from the
   * JSON.
   */
  public VideoRequest(
      String appId,
      String toolId,
      String userId,
      String androidId,
      String instanceId,
      HashMap<String, String> subIds) {
    this.appId = appId;
    this.toolId = toolId;
    this.userId = userId;
    this.androidId = androidId;
    this.instanceId = instanceId;
    this.subIds = subIds;
  }
}

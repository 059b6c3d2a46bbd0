/*
 * Request body for the impression POST, which VideoApi.sendImpression serializes with Gson; each
 * field maps to the snake_case JSON key named in its annotation.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ImpressionRequest implements Serializable {
  @SerializedName(value = "app_id")
  public String appId;

  @SerializedName(value = "tool_id")
  public String toolId;

  @SerializedName(value = "user_id")
  public String userId;

  @SerializedName(value = "offer_id")
  public int offerId;

  @SerializedName(value = "watched")
  public int watched;

  @SerializedName(value = "percent_watched")
  public int percentWatched;

  @SerializedName(value = "quality")
  public String quality;

  @SerializedName(value = "android_id")
  public String androidId;

  @SerializedName(value = "advert_id")
  public String advertId;

  @SerializedName(value = "instance_id")
  public String instanceId;

  /**
   * Serialized as a JSON object under "subids"; with Gson's default settings a null map is left
   * out of the JSON entirely.
   */
  @SerializedName(value = "subids")
  public HashMap<String, String> subIds;

  /**
   * Stores every argument as given, including the subIds map reference, so later changes to that
   * map are visible in the request until it is serialized.
   */
  public ImpressionRequest(
      String appId,
      String toolId,
      String userId,
      int offerId,
      int watched,
      int percentWatched,
      String quality,
      String androidId,
      String advertId,
      String instanceId,
      HashMap<String, String> subIds) {
    this.appId = appId;
    this.toolId = toolId;
    this.userId = userId;
    this.offerId = offerId;
    this.watched = watched;
    this.percentWatched = percentWatched;
    this.quality = quality;
    this.androidId = androidId;
    this.advertId = advertId;
    this.instanceId = instanceId;
    this.subIds = subIds;
  }
}

/*
 * Common envelope for server replies: a success flag and a message, filled from JSON by Gson.
 */
package com.ixtevel.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
  @SerializedName(value = "success")
  public boolean success;

  @SerializedName(value = "message")
  public String message;
}

/*
 * Session state that PreferencesStore turns into one Gson JSON string and reads back.
 */
package com.ixtevel.sdk.model;

import java.util.HashMap;

public class SessionData {
  public String appId;
  public String toolId;
  public String userId;
  public String androidId;
  public HashMap<String, String> subIds;
  public VideoData videoData;
  public VideoFile videoFile;
}

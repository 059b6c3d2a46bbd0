/*
 * Persists SDK state in a private SharedPreferences file through one process-wide instance: the
 * session as a single Gson JSON string, plus a boolean flag. One Editor is created at
 * initialization and reused by every write, each of which ends with apply, so changes reach disk
 * asynchronously. The mutating methods return the store so calls can be chained.
 */
package com.ixtevel.sdk.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtevel.sdk.model.SessionData;
import com.google.gson.Gson;

public class PreferencesStore {

  private static PreferencesStore instance = null;
  private SharedPreferences preferences;
  private SharedPreferences.Editor editor;

  private PreferencesStore() {}

  private PreferencesStore(Context context) {
    initialize(context);
  }

  @SuppressLint("CommitPrefEdits")
  private void initialize(Context context) {
    preferences = context.getSharedPreferences("ixtevel_sdk_preferences", Context.MODE_PRIVATE);
    editor = preferences.edit();
  }

  /**
   * The context is used only on the first call; later calls return the existing instance and
   * ignore their argument.
   */
  public static PreferencesStore getInstance(Context context) {
    if (instance == null) {
      instance = new PreferencesStore(context);
    }
    return instance;
  }

  public PreferencesStore clear() {
    editor.clear().apply();
    return this;
  }

  /**
   * A null session removes the stored JSON, so getSession then returns null.
   */
  public PreferencesStore saveSession(SessionData data) {
    if (data == null) {
      editor.remove("data json");
    } else {
      String json = new Gson().toJson(data);
      editor.putString("data json", json).apply();
    }
    editor.apply();
    return this;
  }

  public PreferencesStore setVideoWatchedAndClosed(boolean b) {
    editor.putBoolean("should call onVideoWatchedAndClosed", b);
    editor.apply();
    return this;
  }

  public boolean isVideoWatchedAndClosed() {
    return preferences.getBoolean("should call onVideoWatchedAndClosed", false);
  }

  public SessionData getSession() {
    String json = preferences.getString("data json", null);
    // Returns null when nothing is stored; otherwise rebuilds a SessionData from the saved JSON.
    return json != null ? new Gson().fromJson(json, SessionData.class) : null;
  }
}

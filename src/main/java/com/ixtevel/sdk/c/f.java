package com.ixtevel.sdk.c;

/**
 * The video is downloaded and its session saved, so it can be shown.
 */
public interface f {

    void a();
}

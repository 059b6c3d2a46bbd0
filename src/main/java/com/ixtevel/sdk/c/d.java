package com.ixtevel.sdk.c;

/**
 * The offer wall is loaded and can be shown.
 */
public interface d {

    void a();
}

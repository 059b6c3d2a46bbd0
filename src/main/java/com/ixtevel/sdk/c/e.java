package com.ixtevel.sdk.c;

/**
 * The video could not be loaded; receives the server's or the download's error text.
 */
public interface e {

    void a(String msg);
}

package com.ixtevel.sdk.c;

/**
 * The offer wall could not be loaded; receives the reason.
 */
public interface c {

    void a(String msg);
}

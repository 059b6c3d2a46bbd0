/*
 * Stand-in for Facebook Audience Network (not available here): only the members the app calls.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}

package com.elvaro.giftbox.adsdk.common;

/**
 * Handles an event code with its input params; out may collect results. Returns whether the event
 * was consumed.
 */
public interface AdEventHandler {
    boolean handleEvent(int what, AdParams in, AdParams out);
}

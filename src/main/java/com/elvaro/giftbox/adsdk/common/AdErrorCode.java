package com.elvaro.giftbox.adsdk.common;

/**
 * Why an ad failed, sent under key 5001 with event 1005.
 */
public enum AdErrorCode {
    MAP_NO_FILL,
    NO_FILL,
    INTERNAL_ERROR,
    REQUEST_ERROR,
    NETWORK_ERROR
}

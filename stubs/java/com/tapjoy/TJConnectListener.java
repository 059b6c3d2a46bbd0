/*
 * Stand-in for the Tapjoy SDK (not available here): only the members the app calls.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}

/*
 * Stand-in for the IronSource SDK's logger (not available here), under the name the app calls:
 * only its tag enum.
 */
package com.ironsource.mediationsdk.c;

public class c {
    /** The SDK part a log line comes from. */
    public enum a_2 {
        API,
        ADAPTER_API,
        NATIVE
    }
}

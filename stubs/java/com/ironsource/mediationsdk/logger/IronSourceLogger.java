/*
 * Stand-in for the IronSource SDK's logger (not available here): only its tag enum.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    /** The SDK part a log line comes from. */
    public enum IronSourceTag {
        API,
        ADAPTER_API,
        NATIVE
    }
}

/*
 * Stand-in for the IronSource SDK's error (not available here); the stand-in's shows never fail,
 * so none is made.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public String getErrorMessage() {
        return null;
    }
}

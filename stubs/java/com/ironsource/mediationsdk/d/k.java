/*
 * Stand-in for the IronSource SDK's placement (not available here), under the name the app calls;
 * the app reads nothing of it.
 */
package com.ironsource.mediationsdk.d;

public class k {
}

/*
 * Stand-in for the IronSource SDK's placement (not available here); the app reads nothing of it.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}

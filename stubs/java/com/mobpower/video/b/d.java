/*
 * Stand-in for the MobPower SDK's reward info of a closed video (not available here), under the
 * name the app calls; the app reads nothing of it.
 */
package com.mobpower.video.b;

public class d {
}

/*
 * Stand-in for the MobPower SDK's reward info of a closed video (not available here; readable name
 * by use); the app reads nothing of it.
 */
package com.mobpower.video;

public class RewardInfo {
}

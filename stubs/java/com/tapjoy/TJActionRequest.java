/*
 * Stand-in for the Tapjoy SDK (not available here): an action request (the app reads nothing of it).
 */
package com.tapjoy;

public class TJActionRequest {
}

/*
 * Stand-in for the Tapjoy SDK (not available here): a request's error (the app reads nothing of it).
 */
package com.tapjoy;

public class TJError {
}

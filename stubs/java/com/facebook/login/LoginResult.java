/*
 * Stand-in for the Facebook login SDK (not available here): a login's result (the app reads nothing
 * of it).
 */
package com.facebook.login;

public class LoginResult {
}

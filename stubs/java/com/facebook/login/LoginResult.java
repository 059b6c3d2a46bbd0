/*
 * Stand-in for the Facebook login SDK (not available here): only the members the app calls.
 */
package com.facebook.login;

import java.util.Collection;

public class LoginResult {
    private final Collection<String> permissions;

    public LoginResult(Collection<String> permissions) {
        this.permissions = permissions;
    }

    public Collection<String> getRecentlyGrantedPermissions() {
        return permissions;
    }
}

/*
 * Contract for fetching the current user asynchronously and reporting the result to a
 * UserLoaderImpl.UserCallback.
 */
package com.elvaro.giftbox.user;

import android.content.Context;

public interface UserLoader {
    public void loadUser(Context context,UserLoaderImpl.UserCallback callback);
}

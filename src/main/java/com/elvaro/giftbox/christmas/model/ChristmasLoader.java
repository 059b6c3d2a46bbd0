/*
 * Contract for starting a Christmas data load whose outcome goes to a ChristmasDataCallback.
 */
package com.elvaro.giftbox.christmas.model;

import android.content.Context;

public interface ChristmasLoader {

    void startLoading(Context context,int type,ChristmasDataLoader.ChristmasDataCallback callback);
}

/*
 * Contract for loading offer history asynchronously and reporting through a HistoryOfferCallback.
 */
package com.elvaro.giftbox.history.loader;

import android.content.Context;

public interface OfferHistoryLoader {
    void loadOffers(Context context, OfferHistoryPresenter.HistoryOfferCallback callback);
}

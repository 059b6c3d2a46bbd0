/*
 * Connects an AwardView to a ChristmasLoader: startLoading shows the view's loading state, asks
 * the loader with the given type, and on either outcome hides it again, handing the bean to the
 * view only on success.
 */
package com.elvaro.giftbox.christmas.presenter;

import android.content.Context;

import com.elvaro.giftbox.bean.ChristmasBean;
import com.elvaro.giftbox.christmas.model.ChristmasDataLoader;
import com.elvaro.giftbox.christmas.model.ChristmasLoader;
import com.elvaro.giftbox.christmas.view.AwardView;

/**
 * Loads the Christmas data for the view, with the loading shown meanwhile.
 */
public class AwardPresenter implements AwardRequester {

    private AwardView view;
    private ChristmasLoader loader = new ChristmasDataLoader();

    public AwardPresenter(AwardView view) {
        this.view = view;
    }

    @Override
    public void startLoading(Context context, int type) {
        view.showLoading();
        loader.startLoading(context, type, new ChristmasDataLoader.ChristmasDataCallback() {
            @Override
            public void onDataLoaded(ChristmasBean christmasBean) {
                view.hideLoading();
                view.onChristmasInfo(christmasBean);
            }

            @Override
            public void onLoadFailed(String noticeMsg) {
                // The failure's message is dropped, so the view just stops loading with no notice.
                view.hideLoading();
            }
        });
    }
}

package com.elvaro.giftbox.task.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ad.FacebookAdLoader;
import com.elvaro.giftbox.ad.FacebookAdManager;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.task.manager.TaskAdCache;
import com.facebook.ads.NativeAd;

/**
 * A Facebook native ad row of the task list (type 10001) for the row's placement. The loaded ad
 * is kept in TaskAdCache, which asks for a new one after five minutes.
 */
public class TaskAdView extends FrameLayout implements FacebookAdLoader.NativeAdCallback {

    private String placement;

    public TaskAdView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_white_corner);
    }

    /** Styled as a row inside a directory block. */
    public void setChildren(boolean children) {
        setBackgroundResource(children ? R.drawable.task_item_mid_bg : R.drawable.bg_white_corner);
    }

    public void setBean(TaskBaseBean task) {
        placement = task.getTask_ad_pid();
        TaskAdCache cache = TaskAdCache.getInstance(getContext());
        if (cache.shouldReload(placement)) {
            FacebookAdLoader.getInstance(getContext()).loadAd(this, placement, "task_ad");
        } else {
            onAdLoaded(cache.getAd(placement));
        }
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        View adView = FacebookAdManager.getInstance(getContext()).createAdView(getContext(), placement, "task_ad", nativeAd, 3);
        if (adView != null) {
            removeAllViews();
            addView(adView);
        }
    }
}

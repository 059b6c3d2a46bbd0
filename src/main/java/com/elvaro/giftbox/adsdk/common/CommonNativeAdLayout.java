package com.elvaro.giftbox.adsdk.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.ImageLoader;

/**
 * The app's card for a native ad of any network: icon, title, description and action button. The
 * network registers the whole card for clicks.
 */
public class CommonNativeAdLayout extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView description;
    private final Button action;

    public CommonNativeAdLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_native_ad_layout, this, true);
        icon = (ImageView) findViewById(R.id.native_ad_icon);
        title = (TextView) findViewById(R.id.native_ad_title);
        description = (TextView) findViewById(R.id.native_ad_description);
        action = (Button) findViewById(R.id.native_ad_action);
    }

    public CommonNativeAdLayout loadIcon(String url) {
        ImageLoader.loadImage(getContext(), icon, url);
        return this;
    }

    public CommonNativeAdLayout setTitle(String text) {
        title.setText(text);
        return this;
    }

    public CommonNativeAdLayout setDescription(String text) {
        description.setText(text);
        return this;
    }

    public CommonNativeAdLayout setActionText(String text) {
        action.setText(text);
        return this;
    }

    /**
     * Empties the card once its ad is released.
     */
    public void destroy() {
        removeAllViews();
    }
}

/*
 * LinearLayout that holds the views of an inflated native-ad layout and exposes them through
 * getters for FacebookAdManager to fill. References are looked up once inflation finishes, so each
 * getter returns null before that or when the layout lacks the matching id.
 */
package com.elvaro.giftbox.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;

public class FacebookAdLayout extends LinearLayout {
    private ImageView backgroundImage;
    private ImageView iconImage;
    private TextView titleText;
    private RatingView ratingView;
    private TextView descriptionText;
    private Button clickButton;

    public FacebookAdLayout(Context context) {
        super(context);
    }

    public FacebookAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundImage = (ImageView) findViewById(R.id.background_img);
        iconImage = (ImageView) findViewById(R.id.icon_img);
        titleText = (TextView) findViewById(R.id.title_text);
        ratingView = (RatingView) findViewById(R.id.rating_star);
        descriptionText = (TextView) findViewById(R.id.content_text);
        // FacebookAdManager casts this button to JumpButton, so ad layouts must declare ok_button
        // as a JumpButton.
        clickButton = (Button) findViewById(R.id.ok_button);
    }

    public ImageView getBackGround() {
        return backgroundImage;
    }
    public ImageView getIcon() {
        return iconImage;
    }
    public TextView getTitle() {
        return titleText;
    }
    public RatingView getRatingView() {
        return ratingView;
    }
    public TextView getDescription() {
        return descriptionText;
    }
    public Button getClickBtn() {
        return clickButton;
    }


}

/*
 * Shows a closable result screen with an optional centred native ad. onCreate binds the ad
 * container first because loadAd may add to it.
 */
package com.elvaro.giftbox.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ad.FacebookAdManager;
import com.elvaro.giftbox.utils.SpUtils;

public class TagResultActivity extends AppCompatActivity{

	private RelativeLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_result);
		// Touching outside the window finishes the activity.
		setFinishOnTouchOutside(true);
		bindViews();
		loadAd();
	}

	private void loadAd() {
		// An ad is shown only when the stored tag_ad_type is 1 and NativeAdManager has a native ad
		// ready. Otherwise the container stays empty.
		final int tag_ad_type = SpUtils.getInt(this,"tag_ad_type");
		if(tag_ad_type == 1) {
			NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
			if(nativeAd != null) {
				addAdView(FacebookAdManager.getInstance(TagResultActivity.this).createAdView(this,"YOUR_TAG_AD_PLACEMENT_ID","tag_receive_gold_ad",nativeAd,3));
			}
		}
	}

	private void bindViews(){
		adContainer = (RelativeLayout)findViewById(R.id.ad);
	}
	
	public void addAdView(View adView) {
		// Null views are ignored, and any other view is centred in the container at its own size.
		if(adView != null) {
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			adContainer.addView(adView, lp);
		}
	}
}

/*
 * Singleton that loads Facebook native ads and builds views for them. loadAd requests an ad and,
 * once it arrives, hands it to an AdImageLoader on a new thread, which downloads the bitmaps and
 * reports through the AdLoadCallback. createAdView separately inflates a FacebookAdLayout for a
 * given ad and type: types 1 and 2 use the compact layout with the cover image, any other type the
 * full layout with rating, title, body, icon and cover. Clicking the call-to-action button, or the
 * cover that forwards to it, destroys the ad.
 */
package com.elvaro.giftbox.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.Logger;

public class FacebookAdManager {
	private static FacebookAdManager instance;
	private Context context;
	private String placement;
	private String category;

	private FacebookAdManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized, so concurrent first calls still create one instance; the first caller's
	 * context is the one kept.
	 */
	public static synchronized FacebookAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookAdManager(context);
		}
		return instance;
	}

	public void loadAd(final String placement, final String category,
			final AdLoadCallback callback) {
		NativeAd nativeAd = new NativeAd(context,
				"YOUR_FACEBOOK_PLACEMENT_ID");
		AdListener adListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Errors are only logged; the callback receives nothing in that case.
				Logger.debug("fb_ad","loadFacebookAd_error = "+error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Logger.debug("fb_ad","loadFacebookAd_onAdLoaded");
				if (ad != null) {
					NativeAd nativeAd = (NativeAd) ad;
					loadImages(nativeAd, callback);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				Logger.debug("fb_ad","onAdClick");
				if (ad != null) {
					ad.destroy();
				}
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};
		nativeAd.setAdListener(adListener);
		nativeAd.loadAd();
	}

	private void loadImages(NativeAd nativeAd, final AdLoadCallback callback) {
		AdImageLoader imgLoader = new AdImageLoader(nativeAd, callback);
		// The image downloads and the one-second pause in AdImageLoader run on this new thread,
		// not the caller's.
		new Thread(imgLoader).start();
	}

	public View createAdView(Context context, String placement,
			String category, final NativeAd nativeAd, int type) {
		// Stored before the null check, so these fields change even when no view is returned.
		this.placement = placement;
		this.category = category;
		if (nativeAd == null) {
			return null;
		}
		String adTitle = nativeAd.getAdTitle();
		// Defaults to five stars when the ad has no rating; a rating value of 4.3, for example,
		// becomes 4.3f, which RatingView draws as four full stars and one half star.
		float starRating = 5;
		if (nativeAd.getAdStarRating() != null) {
			starRating = (float) nativeAd.getAdStarRating().getValue();
		}
		String adBody = nativeAd.getAdBody();
		String adCallToAction = nativeAd.getAdCallToAction();
		String iconUrl = nativeAd.getAdIcon().getUrl();
		String backgroundUrl = nativeAd.getAdCoverImage().getUrl();

		FacebookAdLayout inflateView = inflateAdLayout(context, starRating,
				adTitle, adBody, iconUrl, backgroundUrl, nativeAd, type);
		final JumpButton btn = (JumpButton) inflateView.getClickBtn();
		final ImageView background = inflateView.getBackGround();
		if (!TextUtils.isEmpty(adCallToAction)) {
			btn.setText(adCallToAction);
		} else {
			btn.setText(context.getString(R.string.install_now));
		}

		// Runs inside JumpButton.performClick before the normal click handling, so the ad is
		// destroyed on every button click, forwarded ones included.
		btn.setClickListener(new JumpButton.ClickListener() {
			@Override
			public void onClick() {
				nativeAd.destroy();
			}
		});
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards cover taps to the button so both routes run the same destroy listener.
				btn.performClick();
			}
		});

		// type 1 makes the whole cover image clickable, other types only the button
		if (type == 1) {
			nativeAd.registerViewForInteraction(background);
		} else {
			nativeAd.registerViewForInteraction(btn);
		}
		return inflateView;
	}

	private FacebookAdLayout inflateAdLayout(Context context, float starRating,
			String adTitle, String adBody, String iconUrl, String backgroundUrl,
			NativeAd nativeAd, int type) {
		FacebookAdLayout inflateView = null;
		// Types 1 and 2 use the mini layout, filled only with the cover image; title, description,
		// rating and icon are left as inflated.
		if (type == 1 || type == 2) {
			inflateView = (FacebookAdLayout) LayoutInflater.from(context)
					.inflate(R.layout.fb_ad_layout_mini, null, false);
			ImageView background = inflateView.getBackGround();
			// A null URL hides the image view; otherwise the default card drawable is passed for
			// both of ImageLoader's drawable arguments.
			if (backgroundUrl != null) {
				ImageLoader.loadImage(this.context, background, backgroundUrl,
						R.drawable.reward_card_default_bg,
						R.drawable.reward_card_default_bg);
			} else {
				background.setVisibility(View.GONE);
			}
			Button btn = (Button) inflateView.getClickBtn();
			// Type 1 hides the button because its cover is the view registered for ad clicks
			// instead.
			if (type == 1) {
				btn.setVisibility(View.GONE);
			}
		} else {
			inflateView = (FacebookAdLayout) LayoutInflater.from(context)
					.inflate(R.layout.fb_ad_layout, null, false);
			ImageView background = inflateView.getBackGround();
			RatingView ratingView = inflateView.getRatingView();
			ratingView.setScore(starRating);
			// TextUtils.isEmpty covers both null and empty text, so either one hides the title,
			// and likewise the description below.
			if (!TextUtils.isEmpty(adTitle)) {
				inflateView.getTitle().setText(adTitle);
			} else {
				inflateView.getTitle().setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(adBody)) {
				inflateView.getDescription().setText(adBody);
			} else {
				inflateView.getDescription().setVisibility(View.GONE);
			}
			ImageView icon = inflateView.getIcon();
			if (iconUrl != null) {
				ImageLoader.loadImage(this.context, icon, iconUrl,
						R.drawable.reward_card_default_bg,
						R.drawable.reward_card_default_bg);
			} else {
				icon.setVisibility(View.GONE);
			}
			if (backgroundUrl != null) {
				ImageLoader.loadImage(this.context, background, backgroundUrl,
						R.drawable.reward_card_default_bg,
						R.drawable.reward_card_default_bg);
			} else {
				background.setVisibility(View.GONE);
			}
		}

		// Both layouts must contain a RelativeLayout with id facebook_dialog; the AdChoices icon
		// is pinned to its top-right corner with 8dp margins.
		RelativeLayout layout = (RelativeLayout) inflateView
				.findViewById(R.id.facebook_dialog);
		AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd);
		RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adChoicesParams.rightMargin = DensityUtils.dp2px(context, 8f);
		adChoicesParams.topMargin = DensityUtils.dp2px(context, 8f);
		adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adChoicesView.setLayoutParams(adChoicesParams);
		layout.addView(adChoicesView);
		return inflateView;
	}

}

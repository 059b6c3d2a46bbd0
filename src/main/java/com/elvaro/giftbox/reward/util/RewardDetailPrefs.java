/*
 * Static accessors for reward-detail form values stored through SpUtils under fixed keys: email,
 * country code and country index. The country code has a setter only. Its key,
 * reward_detail_country, is separate from the index key.
 */
package com.elvaro.giftbox.reward.util;

import android.content.Context;

import com.elvaro.giftbox.utils.SpUtils;

public class RewardDetailPrefs {
	public static void setEmail(Context context, String email) {
		SpUtils.putString(context, "reward_detail_email", email);
	}
	
	public static String getEmail(Context context) {
		return SpUtils.getString(context, "reward_detail_email");
	}
	
	public static void setCountry(Context context, String countryCode) {
		SpUtils.putString(context, "reward_detail_country", countryCode);
	}
	
	public static void setCountryIndex(Context context, int countryIndex) {
		SpUtils.putInt(context, "reward_detail_country_index", countryIndex);
	}
	
	public static int getCountryIndex(Context context) {
		return SpUtils.getInt(context, "reward_detail_country_index");
	}
}

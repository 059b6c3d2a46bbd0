/*
 * Caches display density in init and converts dp values to pixels with it; before init runs,
 * density is 0, so every conversion returns 0.
 */
package com.elvaro.giftbox.common;

import android.content.Context;

public final class DensityUtil{
	private static float density = 0;
	private static float scaledDensity = 0;

	public static void init(Context context){
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		scaledDensity = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
	}

	public static int dpToPx(final float dp){
		return Math.round(dpToPxFloat(dp));
	}

	public static float dpToPxFloat(final float dp){
		return dp * density;
	}
}

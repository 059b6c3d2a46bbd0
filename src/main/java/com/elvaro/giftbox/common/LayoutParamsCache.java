/*
 * Supplies layout parameters for views built in code. Ready-made shared instances cover common
 * size and gravity combinations, and factories return fresh FrameLayout or LinearLayout parameters
 * with optional margins. frameParams and linearParams follow the same margin rule, and
 * fillFrameParams and linearCenterParams are shortcuts into them.
 */
package com.elvaro.giftbox.common;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@SuppressLint("RtlHardcoded")
public final class LayoutParamsCache{

	/**
	 * Each static field is one object shared by every caller, so changing its size, gravity or
	 * margins changes it for every view that uses it; use the factory methods when a view needs
	 * its own copy.
	 */
	public static final ViewGroup.LayoutParams wrapWrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	public static final ViewGroup.LayoutParams matchMatchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

    public static final ViewGroup.LayoutParams matchWrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);


	/**
	 * Wraps content and places it at the top-start corner rather than the center.
	 */
	public static final FrameLayout.LayoutParams frameCenterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
			.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
	
	public static final FrameLayout.LayoutParams frameFillParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
			.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.FILL);

    public static final FrameLayout.LayoutParams frameTopFillParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
        .MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.FILL);

	public static final FrameLayout.LayoutParams frameStartParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
			.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);

    public static final FrameLayout.LayoutParams frameEndParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);


	public static final LinearLayout.LayoutParams linearWrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
					.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static final LinearLayout.LayoutParams linearFillParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
			.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public static final LinearLayout.LayoutParams linearMatchWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
			.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static final LinearLayout.LayoutParams linearMatchHeightParams = new LinearLayout.LayoutParams(ViewGroup
			.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public static FrameLayout.LayoutParams fillFrameParams(){
		return frameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.FILL);
	}

	/**
	 * Margins are read in left, top, right, bottom order, and the switch falls through from the
	 * highest count downward, so each supplied value is set. With two values such as (8, 4),
	 * leftMargin is 8 and topMargin is 4, while right and bottom stay 0. With no values or more
	 * than four, no margins are set.
	 */
	public static FrameLayout.LayoutParams frameParams(final int width, final int height, final int gravity, final int... marginVar) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
		switch (marginVar.length) {
		case 4:
			lp.bottomMargin = marginVar[3];
		case 3:
			lp.rightMargin = marginVar[2];
		case 2:
			lp.topMargin = marginVar[1];
		case 1:
			lp.leftMargin = marginVar[0];
			break;
		}
		return lp;
	}

	/**
	 * Weight shares the leftover space along the LinearLayout's orientation among children in
	 * proportion to their weights.
	 */
	public static LinearLayout.LayoutParams linearWeightParams(int width, int height, float weight) {
		return new LinearLayout.LayoutParams(width, height, weight);
	}

	public static LinearLayout.LayoutParams linearCenterParams(int width, int height) {
		return linearParams(width, height, Gravity.START | Gravity.TOP);
	}

	/**
	 * Gravity is set on the child params after construction, and margins follow the same
	 * fall-through rule as frameParams.
	 */
	public static LinearLayout.LayoutParams linearParams(final int width, final int height, final int gravity, final int... marginVar) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.gravity = gravity;
		switch (marginVar.length) {
		case 4:
			lp.bottomMargin = marginVar[3];
		case 3:
			lp.rightMargin = marginVar[2];
		case 2:
			lp.topMargin = marginVar[1];
		case 1:
			lp.leftMargin = marginVar[0];
			break;
		}
		return lp;
	}

}

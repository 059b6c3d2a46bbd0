package com.elvaro.giftbox.main.task;

import android.app.Activity;
import android.content.Context;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TaskBaseBean;
import com.elvaro.giftbox.utils.ActivityHelper;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

/**
 * The first-run guide of a new user: one flag, set at login for a fresh user and cleared when the
 * guide ends, and the guide's steps, shown on the main activity.
 */
public final class GuideHelper {
    /** Whether the new-user guide is under way. */
    static final String GUIDE_DOING = "guide_doing_pref";

    private GuideHelper() {
    }

    public static boolean isGuide(Context context) {
        return SpUtils.getBoolean(context, GUIDE_DOING, false);
    }

    /** A fresh user gets the guide; a known user doesn't. */
    public static void setGuide(Context context, boolean isFresh) {
        SpUtils.putBoolean(context, GUIDE_DOING, isFresh);
    }

    public static void showFirstGuide(TaskBaseBean task, FirstGuideDialog.OnGuideListener listener) {
        Activity activity = ActivityHelper.getActivity();
        if (activity != null) {
            new FirstGuideDialog(activity, task, listener).show();
        }
    }

    public static void showSecondGuide(TaskBaseBean task, SecondGuideDialog.OnGuideListener listener) {
        Activity activity = ActivityHelper.getActivity();
        if (activity != null) {
            new SecondGuideDialog(activity, task, listener).show();
        }
    }

    public static void showThirdGuide(List<TaskBaseBean> bonusTasks, ThirdGuideDialog.OnGuideListener listener) {
        Activity activity = ActivityHelper.getActivity();
        if (activity != null) {
            new ThirdGuideDialog(activity, bonusTasks, listener).show();
        }
    }

    /** The guide's closing tip: coins are spent on gift cards. */
    public static void showGuide(Context context, GiftCallback callback) {
        new FirstGuideDialog((Activity) context, context.getString(R.string.guide_gift_title),
                context.getString(R.string.guide_gift), new FirstGuideDialog.OnGuideListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}

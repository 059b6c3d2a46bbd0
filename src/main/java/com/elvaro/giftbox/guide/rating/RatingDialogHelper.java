/*
 * Decides when to show a congratulations prompt for one Activity and handles the rating dialog's
 * buttons. scheduleCongratsDialog posts a delayed check that opens CongratulationsDialogActivity2,
 * reading per-threshold flags and the stored win count from SpUtils. The static win-count methods
 * share the "record_win_counts" key. onClick dismisses the dialog for either button, and the rate
 * button also opens the app's store page.
 */
package com.elvaro.giftbox.guide.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.dialog.CongratulationsDialogActivity2;
import com.elvaro.giftbox.utils.Logger;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;

public class RatingDialogHelper implements View.OnClickListener {
    private TextView cancelButton;
    private TextView rateButton;
    private Dialog dialog;
    private Activity activity;

    public RatingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void scheduleCongratsDialog(final int amount) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The check runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // && binds tighter than ||. An amount of 300 shows the
                                          // dialog only while "rating_300" is unset, and an amount
                                          // of 500 or more only while "rating_500" is unset.
                                          if (amount < 500 && !SpUtils.getBoolean(activity, "rating_300", false) || amount >= 500 && !SpUtils.getBoolean(activity, "rating_500", false)) {
                                              Intent intent = new Intent(activity, CongratulationsDialogActivity2.class);
                                              // With exactly three recorded wins, the intent
                                              // carries no "balance" extra.
                                              if (getWinCount(activity) != 3) {
                                                  intent.putExtra("balance", amount);
                                              }
                                              activity.startActivity(intent);
                                          }
                                      }
                                  }
                , 500);

    }


    // Increments the stored win count while it is at most 3
    public static int incrementWinCount(Context context) {
        // Example: a stored 3 becomes 4 and is saved, while a stored 4 is returned unchanged. The
        // stored count never goes past 4.
        int count = getWinCount(context);
        if (count <= 3) {
            count = count + 1;
            Logger.debug("wss", "count = " + count);
            SpUtils.putInt(context, "record_win_counts", count);
        }
        return count;
    }

    public static int getWinCount(Context context) {
        return SpUtils.getInt(context, "record_win_counts");

    }

    @Override
    public void onClick(View v) {

        if (v.equals(cancelButton)) {
            if (dialog != null) {
                if (activity != null) {
                    // Dismissing is skipped once the activity is finishing.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        } else if (v.equals(rateButton)) {


            if (dialog != null) {
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }


            NetworkUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=com.elvaro.giftbox", true);

        }
    }


}

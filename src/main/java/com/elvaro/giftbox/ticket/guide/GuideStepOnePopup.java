/*
 * Shows the guide's first step as a full-screen popup over a dimmed activity, with a demo row of
 * white balls 1 to 5 spread across the width. The constructor inflates the content before building
 * the window around it. show dims the activity and displays the popup; dismiss undims, closes it
 * and drops both references, so each instance can be shown only once. Tapping the next icon
 * dismisses the popup and then hands control to the NextListener.
 */
package com.elvaro.giftbox.ticket.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ticket.TicketNumberLayout;
import com.elvaro.giftbox.utils.ActivityHelper;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideStepOnePopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private View rootView;
    private NextListener listener;

    public GuideStepOnePopup(Activity context) {
        this.activity = context;
        initViews();
        setupPopupWindow();
    }

    private void setupPopupWindow() {
        // Full-screen, not focusable and not outside-touchable; it closes through the next icon or
        // a dismiss call.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.GuidePopWindowDownUp);
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.guide_ticket_popwindow_layout1, null);
        rootView.findViewById(R.id.ic_next).setOnClickListener(this);

        TicketNumberLayout ticketNumberLayout = (TicketNumberLayout) rootView.findViewById(R.id.ticket_number);
        ticketNumberLayout.setLayoutMeasure(DensityUtils.dp2px(activity, 38), DensityUtils.dp2px(activity, 38));
        ticketNumberLayout.showWhiteBallsOnly();
        List<Integer> whiteNumbers = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            whiteNumbers.add(i);
        }
        ticketNumberLayout.setWhiteData(whiteNumbers);
        RelativeLayout.LayoutParams ticketNumberLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top offset is status bar plus navigation bar plus 112dp, so the demo row sits at a
        // fixed height below the top.
        ticketNumberLayoutParams.setMargins(DensityUtils.dp2px(activity, 8), DensityUtils.getStatusBarHeight(activity) + DensityUtils.getNavigationBarHeight(activity) + DensityUtils.dp2px(activity, 112), 0, 0);
        ticketNumberLayout.setLayoutParams(ticketNumberLayoutParams);
        // Gap = (screen width - 16dp) / 8 - 38dp, using integer division. At 1080px width and
        // density 3: (1080 - 48) / 8 = 129, minus 114 gives 15px.
        int ballGap = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 16)) / 8 - DensityUtils.dp2px(activity, 38);
        // Balls 1 to 4 get the gap; ball 0 sits at the row's left edge.
        for (int i = 1; i < 5; i++) {
            ticketNumberLayout.setWhiteBallLeftMargin(i, ballGap);

        }
    }

    public void setListener(NextListener listener) {
        this.listener = listener;
    }

    public void show() {
        // After dismiss the window is null, so show on a dismissed instance does nothing.
        if (popupWindow != null) {
            ActivityHelper.setBackgroundDim(activity, true);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    public void dismiss() {

        if (popupWindow != null) {
            ActivityHelper.setBackgroundDim(activity, false);
            rootView.setVisibility(View.GONE);
            popupWindow.update(0, 0);
            popupWindow.dismiss();
            rootView = null;
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_next:
                // setListener must have been called before the user can tap. The listener runs
                // after this popup is dismissed, so the next step dims the screen again.
                dismiss();
                listener.onNextClicked();
                break;
        }
    }

    public interface NextListener {
        void onNextClicked();
    }
}

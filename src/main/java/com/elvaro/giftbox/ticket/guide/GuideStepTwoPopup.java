/*
 * Shows the guide's second step as a full-screen popup over a dimmed activity, with a single demo
 * red ball numbered 1 placed near the bottom. The constructor inflates the content and then wraps
 * it in a non-focusable window. show dims the activity and displays the popup; dismiss undims,
 * closes it and drops the window and view, so an instance is shown at most once. Tapping the next
 * icon dismisses the popup before calling the NextListener.
 */
package com.elvaro.giftbox.ticket.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ticket.TicketNumberLayout;
import com.elvaro.giftbox.utils.ActivityHelper;
import com.elvaro.giftbox.utils.DensityUtils;

public class GuideStepTwoPopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private View rootView;
    private NextListener listener;

    public GuideStepTwoPopup(Activity context) {
        this.activity = context;
        initViews();
        setupPopupWindow();
    }

    private void setupPopupWindow() {
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.GuidePopWindowDownUp);
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.guide_ticket_popwindow_layout2, null);
        rootView.findViewById(R.id.ic_next).setOnClickListener(this);

        TicketNumberLayout ticketNumberLayout = (TicketNumberLayout) rootView.findViewById(R.id.ticket_number);
        ticketNumberLayout.setLayoutMeasure(DensityUtils.dp2px(activity, 38), DensityUtils.dp2px(activity, 38));
        // Puts the layout in red-only mode and sets the red value to 1.
        ticketNumberLayout.showRedBallOnly();
        ticketNumberLayout.setRedData(1);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the parent's bottom with a bottom margin of 140dp plus the navigation bar
        // height; at density 3 with a 144px bar that is 420 + 144 = 564px.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(DensityUtils.dp2px(activity, 8), 0, 0, DensityUtils.dp2px(activity, 140) + DensityUtils.getNavigationBarHeight(activity));
        layout.setLayoutParams(layoutParams);
    }


    public void setListener(NextListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Guarded because dismiss nulls the window, so show after dismiss does nothing.
        if (popupWindow != null) {
            ActivityHelper.setBackgroundDim(activity, true);

            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    public void dismiss() {
        // Undims, hides the view and shrinks the window before closing it, then drops both
        // references.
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
                // A listener must be set before the tap. It is called after the popup closes.
                dismiss();
                listener.onNextClicked();
                break;
        }
    }

    public interface NextListener {
        void onNextClicked();
    }
}

/*
 * Shows the guide's last step as a full-screen popup over a dimmed activity, closed by either the
 * end icon or the confirm text. Both controls call the NextListener first and then dismiss, the
 * reverse of the earlier steps, so the listener runs while this popup is still shown and the
 * background is still dimmed. Instances are single-use because dismiss drops the window and the
 * view.
 */
package com.elvaro.giftbox.ticket.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.utils.ActivityHelper;

public class GuideStepThreePopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private View rootView;
    private NextListener listener;

    public GuideStepThreePopup(Activity context) {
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
        rootView = LayoutInflater.from(activity).inflate(R.layout.guide_ticket_popwindow_layout3, null);
        rootView.findViewById(R.id.ic_end).setOnClickListener(this);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setListener(NextListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (popupWindow != null) {
            ActivityHelper.setBackgroundDim(activity, true);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    public void dismiss() {
        // Undims before closing; a second call finds the window null and does nothing.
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
            case R.id.tv_confirm:
                // The listener must be set before either control is tapped; the dismiss that
                // follows clears the dim even if the listener has just set it.
                listener.onNextClicked();
                dismiss();
                break;
            // The end icon behaves the same as the confirm text.
            case R.id.ic_end:
                listener.onNextClicked();
                dismiss();
                break;
        }
    }

    public interface NextListener {
        void onNextClicked();
    }
}

/*
 * Dialog that shows a reward failure message with a title and a single OK button, inside the frame
 * that ResizableDialog builds. showAwardFail sets which parts of the frame are visible, fills the
 * text and shows the dialog. Tapping OK calls the retry listener only when the status passed in
 * was 1, and the frame then dismisses the dialog.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;

public class AwardFailDialog extends ResizableDialog{

    private TextView contentText;
    private OnRetryListener listener;

    public AwardFailDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_award_fail, null);
        // This field is assigned during the base constructor through createContentView. It must
        // therefore keep having no initializer, or it would be reset afterwards.
        contentText = (TextView) contentView.findViewById(R.id.content);
        return contentView;
    }

    public void showAwardFail(final int status, String message){
        dialogView.setTitleVisible(View.VISIBLE);
        dialogView.setTitle(activity.getString(R.string.award_fail_title));
        dialogView.setTitleDividerVisible(View.VISIBLE);
        dialogView.setHorizontalDividerVisible(View.GONE);
        dialogView.setCancelLayoutVisible(View.GONE);
        dialogView.setOkLayoutVisible(View.VISIBLE);
        dialogView.setContentViewVisible(View.VISIBLE);
        if (message != null){
            contentText.setText(message);
        }else contentText.setText("");
        dialogView.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When status is 1, setListener must already have received a non-null listener,
                // because it is called here without a check.
                if (status == 1){
                    listener.onRetry();
                }
            }
        });
        show();
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}

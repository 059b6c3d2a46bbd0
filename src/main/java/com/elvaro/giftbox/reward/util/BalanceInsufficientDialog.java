/*
 * A title-less dialog with a transparent window background, built from
 * balance_insufficient_layout, with ok and cancel buttons. Clicking either button dismisses the
 * dialog and then calls the listener's onConfirm or onCancel. dismiss is overridden so it acts
 * only while the owning activity exists and is not finishing.
 */
package com.elvaro.giftbox.reward.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvaro.giftbox.R;

public class BalanceInsufficientDialog extends Dialog implements
		View.OnClickListener {

	private TextView cancelButton;
	private TextView okButton;
	private TextView titleView;
	private TextView contentView;
	private int dialogType = 1;
	private Activity activity;
	private BalanceInsufficientListener listener;

	public BalanceInsufficientDialog(Activity activity,
			BalanceInsufficientListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		// Views are built in the constructor, so the dialog is ready before show is called.
		initViews();
	}

	private void initViews() {
		// 不显示Dialog的标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent, so only the inflated layout's own background is visible.
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView_inflate = inflater.inflate(
				R.layout.balance_insufficient_layout, null);
		titleView = (TextView) contentView_inflate.findViewById(R.id.tv_title);
		contentView = (TextView) contentView_inflate
				.findViewById(R.id.tv_content);
		okButton = (TextView) contentView_inflate.findViewById(R.id.ok);
		cancelButton = (TextView) contentView_inflate.findViewById(R.id.cancel);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Set after requestWindowFeature, because the window feature must be requested before
		// content is added.
		setContentView(contentView_inflate);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			// The listener is notified even when the overridden dismiss skips closing the dialog.
			dismiss();
			if(listener != null) {
				listener.onConfirm();
			}
			break;
		case R.id.cancel:
			dismiss();
			if(listener != null) {
				listener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// With a null or finishing activity the dialog is not closed, which avoids dismissing
		// against a window that is being torn down.
		if (activity != null && !activity.isFinishing()) {
			super.dismiss();
		}

	}

	public interface BalanceInsufficientListener {
		public void onCancel();
		public void onConfirm();
	}

}

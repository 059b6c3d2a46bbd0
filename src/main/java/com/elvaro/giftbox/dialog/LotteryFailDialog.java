/*
 * Displays a dialog with no title and a transparent background, holding a message and an OK
 * button. The view is built in the constructor, so setMessage works before show, and OK dismisses
 * the dialog.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvaro.giftbox.R;

/**
 * 抽奖失败对话框
 */
public class LotteryFailDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	
	private TextView contentText;
	private TextView okButton;
	
	
	public LotteryFailDialog(Activity context) {
		super(context);
		
		this.activity = context;
		
		initView();
	}

	private void initView() {
		// requestWindowFeature has to run before setContentView, which is why setContentView comes
		// last in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a transparent window background, only what the inflated layout draws is visible.
		this.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.dialog_lottery_fail, null);
		
		contentText = (TextView) view.findViewById(R.id.tv_content);
		okButton = (TextView) view.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		
		setContentView(view);
	}
	
	public void setMessage(String message) {
		contentText.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// Dismissing is skipped when the activity is null or finishing, so OK does nothing in that
		// state.
		if (activity != null && !activity.isFinishing()) {
			super.dismiss();
		}
	}
}

/*
 * Confirmation dialog for a coin conversion, built on ResizableDialog. createContentView inflates
 * reward_order_coin_dialog and keeps its order_coin text view. showConvertConfirm fills that view,
 * wires the submit and cancel buttons on dialogView, and shows the dialog, so it depends on
 * createContentView having set orderCoinView first.
 */
package com.elvaro.giftbox.reward.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.dialog.ResizableDialog;

public class CoinConvertDialog extends ResizableDialog {

	private TextView orderCoinView;
	public CoinConvertDialog(Activity activity) {
		super(activity);
	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.reward_order_coin_dialog, null);
		orderCoinView = (TextView) contentView.findViewById(R.id.order_coin);
		return contentView;
	}
	
	public void showConvertConfirm(String rechargeMoney, String coin, int orderCoin, final ConvertConfirmListener listener) {
		// The reward_convert_tip format gets three strings: rechargeMoney, coin, and orderCoin as
		// text (for example, 500 becomes "500").
		String content = String.format(this.getContext().getResources().getString(R.string.reward_convert_tip), rechargeMoney, coin, ""+orderCoin);
		orderCoinView.setText(content);
		dialogView.setPositiveButton(this.activity.getString(R.string.btn_submit), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls onConfirm. The listener must be non-null here.
				dismiss();
				listener.onConfirm();
			}
		});
		dialogView.setNegativeButton(this.activity.getString(R.string.btn_cancel), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog. The listener is not notified.
				dismiss();
			}
		});
		show();
	}
	
	public interface ConvertConfirmListener {
		public void onConfirm();
	}
}

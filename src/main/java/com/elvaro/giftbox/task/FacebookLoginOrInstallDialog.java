/*
 * Dialog that prompts the user to install or log into Facebook for a coin reward. The constructor
 * builds the views, and bindType then fills the icon, tip and coins text for the chosen type and
 * returns the dialog for chaining. A tap on the login button passes that type to the
 * LoginClickListener and then dismisses the dialog.
 */
package com.elvaro.giftbox.task;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.R;

public class FacebookLoginOrInstallDialog extends Dialog implements View.OnClickListener{
	private TextView loginButton;
	private ImageView iconView;
	private TextView tipsText;
	private TextView coinsText;
	private Context context;
	private LoginClickListener loginListener;
	private int loginType;
	/**
	 * initView runs here, so the view fields exist before bindType is called.
	 */
	public FacebookLoginOrInstallDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Type 0 shows the install artwork and text, and type 1 shows the login ones. Any other type
	 * leaves the icon and tips unchanged but still sets the coins text.
	 */
	public FacebookLoginOrInstallDialog bindType(int type,int coins) {
		this.loginType = type;
		if(type == 0) {
			iconView.setImageResource(R.drawable.ic_fb_install);
			tipsText.setText(context.getString(R.string.intall_and_login_fb));
		} else if(type == 1) {
			iconView.setImageResource(R.drawable.ic_fb_login);
			tipsText.setText(context.getString(R.string.login_fb));
		}
		coinsText.setText(context.getString(R.string.fb_login_or_install_coins, coins));
		return this;
	}
	
	public void setLoginListener(LoginClickListener listener) {
		this.loginListener = listener;
	}
	
	private void initView() {
        //去掉Dialog的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//对话框背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.facebook_login_or_install_dialog, null);
        iconView = (ImageView) contentView.findViewById(R.id.iv_logo);
		tipsText = (TextView) contentView.findViewById(R.id.tv_tips);
        coinsText = (TextView) contentView.findViewById(R.id.tv_coins);
        loginButton = (TextView) contentView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        this.setContentView(contentView);
	}

	@Override
	public void onClick(View view) {
		// The listener gets the type stored by bindType, which is 0 if bindType was never called.
		// The dialog dismisses whether or not a listener is set.
		switch(view.getId()) {
		case R.id.tv_login:
			if(loginListener != null) {
				loginListener.onLoginClick(loginType);
			}
			dismiss();
			break;
		}
	}
	
	public interface LoginClickListener {
		public void onLoginClick(int loginType);
	}
}

/*
 * Provides a start screen that inflates its layout, shows the app version and a clickable link
 * text, and runs a dotted loading animation. The host drives it in steps. startLoading and
 * stopLoading toggle the animation, and hideLoading and hideCopyright hide parts of the screen.
 * setStartClick(true) wires the start button to onClick, which forwards the click to the
 * registered OnStartClickListener.
 */
package com.elvaro.giftbox.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.reward.view.DotsTextView;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.StringUtils;

public class GuideFaceLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;
    private DotsTextView loadingView;
    private Button startButton;
    private OnStartClickListener listener;
    private LinearLayout  copyrightLayout;
    private TextView versionText;
    private TextView linkText;

    public void setListener(OnStartClickListener listener) {
        this.listener = listener;
    }

    public GuideFaceLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuideFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater libInflater = (LayoutInflater) getContext().getSystemService(infService);
        // Inflated without a parent and then added below with MATCH_PARENT params, so the layout
        // root's own XML params are not applied.
        rootLayout = (RelativeLayout) libInflater.inflate(R.layout.gift_guide_layout, null);
        loadingView = (DotsTextView) rootLayout.findViewById(R.id.guide_loading);
        startButton = (Button) rootLayout.findViewById(R.id.btn_start);
        copyrightLayout= (LinearLayout) rootLayout.findViewById(R.id.ll_copyright);

        versionText= (TextView) rootLayout.findViewById(R.id.tv_version);
        // Shows, for example, "V2.1" when the version name is 2.1.
        versionText.setText("V"+NetworkUtils.getVersionName(context));
        linkText= (TextView) rootLayout.findViewById(R.id.tv_link);
        StringUtils.makeLinksClickable(context,linkText);
        addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startLoading() {
        // The check keeps repeated calls from restarting an animation that is already running.
        if (!loadingView.isPlaying()) {
            loadingView.start();
        }
    }

    public void stopLoading() {
        if (loadingView.isPlaying()) {
            loadingView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // A click with no listener registered does nothing.
                if (listener != null) {
                    listener.onStartClicked();
                }
                break;
            default:
                break;
        }
    }

    public void hideCopyright(){
        copyrightLayout.setVisibility(View.INVISIBLE);
    }

    public void hideLoading(){
            // Stops the animation before hiding the view.
            stopLoading();
            loadingView.setVisibility(View.INVISIBLE);
    }

    public void setStartClick(boolean canBeClick) {
        // Passing false only makes the button unclickable. A listener and background set by an
        // earlier true call stay in place.
        startButton.setClickable(canBeClick);
        if (canBeClick) {
            startButton.setOnClickListener(this);
            startButton.setBackgroundResource(R.drawable.guide_start_loading);
        }
    }

    public interface OnStartClickListener {
        void onStartClicked();
    }
}

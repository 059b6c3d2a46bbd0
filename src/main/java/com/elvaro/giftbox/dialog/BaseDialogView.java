/*
 * Common frame for dialogs, inflated from one layout: a title, a content area, dividers, and
 * cancel and OK buttons. bindButtons attaches the click handlers to both buttons once, and those
 * handlers read negativeListener and positiveListener at click time. The setNegativeButton and
 * setPositiveButton methods therefore only swap those fields and can be called before or after
 * showing. After calling its listener, each button dismisses the owning dialog when one was passed
 * in. The visibility setters skip calls that would not change anything.
 */
package com.elvaro.giftbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.giftbox.R;

public class BaseDialogView extends LinearLayout {

    private Context context;
    /**
     * This is null when the view is built through the attribute constructor. In that case button
     * taps still run the listener but dismiss nothing.
     */
    private Dialog dialog;

    private LinearLayout dialogContainer;
    private LinearLayout contentContainer;
    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;
    private ImageView okImage;
    private LinearLayout cancelLayout, okLayout;
    private android.view.View.OnClickListener negativeListener,positiveListener;

    public BaseDialogView(Context context, Dialog dialog) {
        super(context);

        this.context = context;
        this.dialog = dialog;

        initViews(context);

    }

    public BaseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * views初始化
     */
    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout as its children and returns this
        // view, so the lookups search the inflated tree.
        View v = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, this);
        dialogContainer = (LinearLayout) v.findViewById(R.id.base_dialog);
        contentContainer = (LinearLayout) v.findViewById(R.id.base_dialog_content);
        titleView = (TextView) v.findViewById(R.id.base_title);
        cancelButton = (TextView) v.findViewById(R.id.base_cancel);
        okButton = (TextView) v.findViewById(R.id.base_ok);
        cancelLayout = (LinearLayout)v.findViewById(R.id.cancel_layout);
        okLayout = (LinearLayout)v.findViewById(R.id.ok_layout);
        okImage = (ImageView) v.findViewById(R.id.base_ok_img);

        bindButtons();
    }

    /**
     * 设置主要内容
     */
    public void setContent(View contentView) {
        // Each call appends to the content area rather than replacing what is there. A null view
        // throws instead of being ignored.
        if (contentView == null) {
            throw new RuntimeException("content view must not null!");
        }
        contentContainer.addView(contentView);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(String color) {
        // If Color.parseColor cannot read the string it throws; the exception is caught and
        // printed, and the old title color stays.
        try {
            if (null != titleView) {
                titleView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题控件可见性
     */
    public void setTitleVisible(int visibility) {
        if (null != titleView) {
            if (titleView.getVisibility() != visibility) {
                titleView.setVisibility(visibility);
            }
        }
    }

    /**
     * 垂直分割线
     */
    public void setVerticalDividerVisible(int visibility) {
        // The dividers are not kept in fields, so each call looks them up by id. A layout without
        // that id makes the call do nothing.
        if (findViewById(R.id.divider_vertical) != null){
            if(findViewById(R.id.divider_vertical).getVisibility() != visibility){
                findViewById(R.id.divider_vertical).setVisibility(visibility);
            }
        }

    }

    /**
     * 水平分割线
     */
    public void setHorizontalDividerVisible(int visibility) {
        if (findViewById(R.id.divider_horizontal) != null){
            if(findViewById(R.id.divider_horizontal).getVisibility() != visibility){
                findViewById(R.id.divider_horizontal).setVisibility(visibility);
            }
        }

    }

    /**
     * title与内容分割线
     * @param visibility
     */
    public void setTitleDividerVisible(int visibility) {
        if (findViewById(R.id.divider_title) != null){
            if(findViewById(R.id.divider_title).getVisibility() != visibility){
                findViewById(R.id.divider_title).setVisibility(visibility);
            }
        }

    }

    public void setContentViewVisible(int visibility) {
        if (null != contentContainer) {
            if (contentContainer.getVisibility() != visibility) {
                contentContainer.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置按钮事件
     * @param listener
     */
    public void setNegativeButton(OnClickListener listener) {
        // The current label is kept. The listener is stored only if the cancel button exists in
        // the layout.
        if (null != cancelButton) {
            negativeListener = listener;
        }
    }

    /**
     * 设置按钮文字，及事件
     * @param resourceId  文字
     * @param listener
     */
    public void setNegativeButton(int resourceId, OnClickListener listener) {
        if (null != cancelButton) {
            cancelButton.setText(getContext().getText(resourceId));
            negativeListener = listener;
        }
    }
    public void setCancelLayoutVisible(int visible) {
        if (cancelLayout != null) {
            if (cancelLayout.getVisibility() != visible) {
                cancelLayout.setVisibility(visible);
            }
        }
    }
    public void setOkLayoutVisible(int visible) {
        if (okLayout != null) {
            if (okLayout.getVisibility() != visible) {
                okLayout.setVisibility(visible);
            }
        }
    }
    /**
     * 设置按钮文字，及事件
     * @param text
     * @param listener
     */
    public void setNegativeButton(String text, OnClickListener listener) {
        // Unlike setPositiveButton with a String, a null text here leaves both the label and the
        // listener unchanged.
        if (null != cancelButton) {
            if (null != text) {
                cancelButton.setText(text);
                negativeListener = listener;
            }

        }
    }

    /**
     * 设置按钮文字颜色，事件
     * @param text  文字
     * @param color 颜色
     * @param listener
     */
    public void setNegativeButton(String text, String color, OnClickListener listener) {
        try {
            if (null != cancelButton) {
                if (null != text) {
                    cancelButton.setText(text);
                    // If the color cannot be parsed, the new text is already set but the throw
                    // skips storing the listener.
                    cancelButton.setTextColor(Color.parseColor(color));
                    negativeListener = listener;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置按钮可见性
     */
    public void setNegativeButtonVisible(int visibility) {
        if (null != cancelButton) {
            if (cancelButton.getVisibility() != visibility) {
                cancelButton.setVisibility(visibility);
            }
        }
    }

    /**
     * ok按钮设置
     */
    public void setPositiveButton(OnClickListener listener) {
        if (null != okButton) {
            positiveListener = listener;
        }
    }

    public void setPositiveButton(int resourceId, OnClickListener listener) {
        if (null != okButton) {
            okButton.setText(getContext().getText(resourceId));
            positiveListener = listener;
        }
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        if (null != okButton) {
            if (null != text) {
                okButton.setText(text);
            }
            // The listener is stored even when text is null, in which case the previous label
            // stays.
            positiveListener = listener;

        }
    }

    public void setPositiveButton(String text, String color, OnClickListener listener) {
        try {
            if (null != okButton) {
                if (null != text) {
                    okButton.setText(text);
                }
                // The color is applied even when text is null. A parse failure skips storing the
                // listener.
                okButton.setTextColor(Color.parseColor(color));
                positiveListener = listener;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setPositiveButtionVisible(int visibility) {
        if (null != okButton) {
            if (okButton.getVisibility() != visibility) {
                okButton.setVisibility(visibility);
            }
        }
    }

    /**
     * 按钮公用监听
     */
    private void bindButtons() {
        if (null != cancelButton) {
            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    // The caller's listener runs first. The dialog is then dismissed whether or
                    // not a listener was set.
                    if (null != negativeListener) {
                        negativeListener.onClick(v);
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (null != okButton) {
            okButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    if (null != positiveListener) {
                        positiveListener.onClick(v);

                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
    public void setOkImgVisible(int visible) {
        if (okImage != null) {
            if (okImage.getVisibility() != visible) {
                okImage.setVisibility(visible);
            }
        }
    }
    public void setOkImg(int resourceId) {
        if (okImage != null) {
            // Only a GONE image is made visible here. An INVISIBLE image stays hidden while its
            // drawable changes.
            if (okImage.getVisibility() == View.GONE) {
                okImage.setVisibility(View.VISIBLE);
            }
            okImage.setImageResource(resourceId);
        }
    }

}

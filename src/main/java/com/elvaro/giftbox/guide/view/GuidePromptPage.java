/*
 * Shows one guide page by inflating its layout into itself and offering setters for the background
 * image, while setId keeps the given id in a private field.
 */
package com.elvaro.giftbox.guide.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvaro.giftbox.R;

public class GuidePromptPage extends LinearLayout {
    private ImageView pageBgView;
    private int pageId;

    public GuidePromptPage(Context context) {
        super(context);
        initView(context);
    }

    public GuidePromptPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater libInflater = (LayoutInflater) getContext().getSystemService(infService);

        View contentView = libInflater.inflate(R.layout.guide_prompt_page, this);
        pageBgView = (ImageView) contentView.findViewById(R.id.page_bg);
    }

    @Override
    public void setId(int id) {
        // super.setId is not called, so the View's own id, as seen by getId and findViewById,
        // stays unchanged.
        this.pageId = id;
    }

    public void setPageBg(int resourceId) {
        // The null check covers a layout that has no page_bg view.
        if (pageBgView != null) {
            pageBgView.setImageResource(resourceId);
        }
    }

    public void setPageBg(BitmapDrawable drawable) {
        if (pageBgView != null) {
            pageBgView.setImageDrawable(drawable);
        }
    }
}

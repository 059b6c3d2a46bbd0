/*
 * Base dialog that wraps a subclass's content view in a BaseDialogView. It sizes the window to
 * nearly the screen width and caps its height at a share of the screen height. All setup runs in
 * the constructor, in this order: window feature, background, frame, width, height listener, then
 * createContentView.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.elvaro.giftbox.utils.DensityUtils;

public abstract class ResizableDialog extends Dialog {

    protected BaseDialogView dialogView;

    protected int margin;
    protected Activity activity;

    public ResizableDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setupDialog(activity);
    }

    private void setupDialog(Context context) {
        margin = DensityUtils.dp2px(context, 14);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogView = new BaseDialogView(context, this);
        setContentView(dialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);//window实际width
        // Portrait width is the screen width less margin; for example, 1080 minus 42 gives 1038.
        // In landscape the screen height is used, with no margin.
        params.width = params.width - margin;
        if (!DensityUtils.isPortrait(context)){
            params.width = DensityUtils.getScreenHeight(context);
        }
        getWindow().setAttributes(params);

        // 限定内容视图高度
        limitHeight(0.7f);

        // createContentView is called from this constructor, before subclass field initializers
        // run. A subclass field assigned there must therefore have no initializer, or it will be
        // overwritten.
        dialogView.setContent(createContentView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract View createContentView();

    @Override
    public void dismiss() {
        // show and dismiss do nothing while the owning activity is finishing.
        if (activity != null && activity.isFinishing()){
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (activity != null && activity.isFinishing()){
            return;
        }
        super.show();
    }

    /**
     * 限定内容视图高度
     *
     * @param ratio 内容视图高度与屏幕高度的比率
     */
    protected void limitHeight(final float ratio) {
        if (null != dialogView) {
            dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // In portrait the cap is the screen height times ratio: 1920 at 0.7 gives
                    // 1344, so a 1500-pixel frame is cut to 1344. In landscape the cap equals the
                    // measured height, so nothing is cut. The listener is removed only after it
                    // shrinks the view, so otherwise it checks again on every layout pass.
                    int measuredHeight = dialogView.getMeasuredHeight();
                    int readHeight;
                        if (DensityUtils.isPortrait(activity)){
                        readHeight = (int) (DensityUtils.getScreenHeight(activity) * ratio);

                    }else {
                            readHeight = measuredHeight;
                        }
                    if (measuredHeight > readHeight) {
                        dialogView.getLayoutParams().height = readHeight;
                        dialogView.setLayoutParams(dialogView.getLayoutParams());
                        dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

    }

}

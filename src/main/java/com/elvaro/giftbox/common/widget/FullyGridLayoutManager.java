/*
 * Grid layout manager that measures a RecyclerView to the full size of all its items rather than
 * to the space it is offered. onMeasure measures each position in turn through measureItem, which
 * fills the shared childSize buffer. Along the orientation it adds one item's extent per row or
 * column, and it takes the cross extent from the first item. Padding is then added, and an EXACTLY
 * spec overrides the result. The final size is stored in totalWidth and totalHeight and also set
 * as the measured dimension.
 */
package com.elvaro.giftbox.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {


    private int totalWidth = 0;
    private int totalHeight = 0;
    /**
     * Scratch buffer holding width and height including margins, overwritten by each measureItem
     * call. When a measurement fails it keeps the previous item's size, and onMeasure then adds
     * that size again.
     */
    private int childSize[] = new int[2];


    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }



    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }


    /** onMeasure below sizes it; RecyclerView's auto-measure would keep only the rows that fit the space left. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // 列的索引 ，也是每一行的列数
        final int count = getItemCount();
        final int span = getSpanCount();

        int realWidth = 0;
        int realHeight = 0;



            // With no items the loop is skipped, and both sizes are the padding alone unless a spec
            // is EXACTLY.
            for (int i = 0; i < count; i++
                    ) {


                // 确定每一个view的大小，测量
                measureItem(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        childSize
                );

                // 竖值
                if (getOrientation() == VERTICAL) {


                    // Only the first item of each row adds height, so each row is counted once at
                    // that item's height. For example, 7 items in 3 spans start rows at 0, 3 and
                    // 6, giving three heights.
                    if (i % span == 0) {
                        realHeight += childSize[1];
                    }
                    if (i == 0) {
                        // The width across the grid comes from item 0 alone.
                        realWidth = childSize[0];
                    }
                } else {
                    // 如果是水平的
                    if (i % span == 0) {
                        // 宽度
                        realWidth += childSize[0];
                    }
                    if (i == 0) {
                        realHeight = childSize[1];
                    }
                }


            }


        // The list's own padding surrounds the items.
        realWidth += getPaddingLeft() + getPaddingRight();
        realHeight += getPaddingTop() + getPaddingBottom();

        // EXACTLY replaces the summed size with the parent's size. AT_MOST and UNSPECIFIED keep
        // the summed size, even when it is larger than an AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                realWidth = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;

        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                realHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        setTotalHeight(realHeight);
        setTotalWidth(realWidth);
        setMeasuredDimension(realWidth, realHeight);
    }






    /**
     * 测量下每一个view item
     *
     * @param recycler
     * @param position
     * @param childSize
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heigthSpec, int[] childSize) {

        // Positions at or beyond the item count leave childSize untouched. Any exception while
        // fetching or measuring the view is printed and swallowed, so the loop in onMeasure goes
        // on.
        if (position < getItemCount()) {
            try {
                // 测量一下
                // 这里 可能发生 IndexOutOfBoundsException e 异常
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // 获取子view的一个 宽高的测量规则
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heigthSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    // 测量： 根据 宽高 测量规则
                    view.measure(childWidthSpec, childHeightSpec);
                    // Margins are added to the measured size so that the sums in onMeasure include
                    // the spacing around each item.
                    int width = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    int height =view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    childSize[0] = width;
                    childSize[1] = height;
                    // The view goes back to the recycler once it is measured, so later layout can
                    // reuse it.
                    recycler.recycleView(view); // 回收掉！
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


}

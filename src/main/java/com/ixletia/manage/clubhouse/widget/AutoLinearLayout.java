/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the right padding edge. onMeasure and onLayout run the same wrapping rule on each
 * child's measured width plus its horizontal margins, so the rows that were measured are the rows
 * that get laid out. The layout-params overrides make every child carry MarginLayoutParams, which
 * both passes cast to.
 */
package com.ixletia.manage.clubhouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子 View 从左到右排列，一行放不下时换到下一行
 */
public class AutoLinearLayout extends ViewGroup {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives an unbounded row, so every child goes on one row.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is reported as used, so each child is measured against the whole parent
            // width, not the space left on the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a child wider than maxLineWidth alone on its own row
            // instead of leaving an empty row. Example: with maxLineWidth 300 and children 120,
            // 120 and 120 wide, the third makes 360, so it wraps. The result is width 240 and a
            // height equal to the two row heights added together.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                //换行
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row never triggers a wrap, so its width and height are folded in here.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // resolveSize caps the content size, plus padding, at an AT_MOST limit and uses the exact
        // size under EXACTLY.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right padding edge is the width minus the
        // right padding. This matches paddingLeft plus the maxLineWidth used in onMeasure when the
        // parent grants the measured width.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The left > getPaddingLeft() test is the same rule as in onMeasure: an oversized
            // first child stays on the current row.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                //换行
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

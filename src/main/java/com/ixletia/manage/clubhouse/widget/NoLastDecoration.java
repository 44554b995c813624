/*
 * Draws the theme's list divider after every RecyclerView item except the last one in the adapter.
 * getItemOffsets reserves divider space below or beside each other item, and onDraw paints the
 * drawable into that space; both use isLast, so the last item gets neither space nor line.
 */
package com.ixletia.manage.clubhouse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线，同 DividerItemDecoration，但最后一项后面不画分割线
 */
public class NoLastDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int mOrientation;
    private final Rect mBounds = new Rect();
    /**
     * Null when the theme defines no listDivider, in which case nothing is drawn and no space is
     * reserved.
     */
    private Drawable mDivider;

    public NoLastDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        // The new drawable's intrinsic height or width becomes the gap reserved between items.
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Save and restore leave the canvas state unchanged for later drawing.
        canvas.save();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // The bounds include the offset reserved in getItemOffsets, so the divider lands in
            // the last strip of that area.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Any orientation other than VERTICAL is drawn as a vertical line at the item's right
            // edge.
            if (mOrientation == RecyclerView.VERTICAL) {
                // Adding the translation makes the line follow a row while it animates or is
                // dragged.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // The line spans the parent width minus its left and right padding; e.g. a bottom
                // of 200 with a 2 px divider draws from 198 to 200.
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the state's item count rather than the child index,
        // so with 5 items only the child bound to position 4 counts as last.
        return parent.getChildAdapterPosition(child) == state.getItemCount() - 1;
    }
}

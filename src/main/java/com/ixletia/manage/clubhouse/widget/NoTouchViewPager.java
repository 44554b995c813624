/*
 * A ViewPager whose finger swiping can be switched off at runtime, while page changes made in code
 * still work.
 */
package com.ixletia.manage.clubhouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止左右滑动的 ViewPager（禁止后仍可通过 setCurrentItem 切换页面）
 */
public class NoTouchViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until disabled.
     */
    private boolean mPagingEnabled = true;

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits so that, when disabled, super never sees the event and no drag starts.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves touches with the child views.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}

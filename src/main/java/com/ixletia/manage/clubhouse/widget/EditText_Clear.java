/*
 * An EditText that shows a clear icon on its right while it holds text and empties itself when
 * that icon is tapped. The icon is the right compound drawable from the layout, or ic_clear if
 * there is none. onTextChanged keeps the icon in step with the text, and setText("") in
 * onTouchEvent goes back through onTextChanged to hide it.
 */
package com.ixletia.manage.clubhouse.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixletia.manage.clubhouse.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空内容
 * <p>
 * 清除图标取布局中的 drawableRight/drawableEnd，没有时用 R.drawable.ic_clear
 */
public class EditText_Clear extends AppCompatEditText {

    private Drawable mClearDrawable;

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        }
        // setCompoundDrawables uses each drawable's existing bounds, so the bounds are set once
        // here to the intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //父类构造方法中也会调用，此时 mClearDrawable 还未初始化
        if (mClearDrawable != null) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so taps count only while the icon is shown. The x test
        // accepts any tap inside the total right padding, which includes the icon's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            //点击清除图标，清空内容（会触发 TextWatcher）
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // toggles.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}

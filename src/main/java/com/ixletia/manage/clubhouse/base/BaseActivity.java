/*
 * Abstract activity base that fixes the startup order for subclasses. onCreate takes the log tag
 * and layout from them, runs their init hooks, styles the status and navigation bars, creates the
 * shared wait dialog, and only then asks for initial data. Every lifecycle callback logs under the
 * subclass tag. Touch dispatch is intercepted so that a press outside the focused EditText hides
 * the soft keyboard.
 */
package com.ixletia.manage.clubhouse.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.dialog.WaitDialog;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.SDToast;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    protected TextView tvTitle;
    protected TextView tvLeftTitle;
    protected TextView tvRightTitle;
    /**
     * Used only until onCreate replaces it with setTag().
     */
    private String mTag = "BaseActivity";
    protected WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTag runs before super.onCreate, so it must not depend on state the framework sets up.
        mTag = setTag();
        AppLog.debug(mTag, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(setLayout());

        // These hooks run after setContentView, so initView can look up views in the layout. They
        // run in this order, so initObserve comes after initViewModel.
        initView();
        initListener();
        initDialog();
        initAdapter();
        initViewModel();
        initObserve();

        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)//设置状态栏颜色
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)//状态栏深色字体
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();

        // The wait dialog is created after all init hooks, so waitDialog is still null inside
        // them. It can first be used in initViewCreateData.
        initWaitDialog();

        initViewCreateData();
    }

    /**
     * 初始化提示对话框
     */
    private void initWaitDialog() {
        waitDialog = new WaitDialog(this);

    }

    protected abstract void initViewCreateData();

    protected abstract void initViewModel();

    protected abstract void initAdapter();

    protected abstract void initObserve();

    protected abstract String setTag();

    protected abstract void initDialog();

    protected abstract void initView();


    /**
     * 加载界面
     *
     * @return 布局Id
     */
    protected abstract int setLayout();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 消除onTouch监听
     */
    protected abstract void removeListener();

    protected void tipMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SDToast.showToast(this, msg);
        }
    }

    @Override
    public void onStart() {
        AppLog.debug(mTag, "onStart");
        super.onStart();

    }

    @Override
    public void onResume() {
        AppLog.debug(mTag, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.debug(mTag, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.debug(mTag, "onStop");

        super.onStop();
    }

    @Override
    public void onDestroy() {
        AppLog.debug(mTag, "onDestroy");
        super.onDestroy();
        // Listeners are removed after the framework teardown has run.
        removeListener();
    }

    //获取InputMethodManager，隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the initial press is checked; it then goes through the normal Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(v).getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);


    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its box; null or
     * any other view gives false. Example: an EditText at (100, 200) sized 300x50 spans x 100–400
     * and y 200–250, so a touch at (50, 220) returns true. A touch exactly on an edge also counts
     * as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }
}

/*
 * Shows the guide screen, then opens LoginActivity 2000 ms after the view data step and finishes
 * itself. The delay runs through a static Handler that holds the activity only weakly, so a
 * pending message does not keep a closed screen in memory. onDestroy clears the queue, so the jump
 * cannot fire after the screen is gone.
 */
package com.ixletia.manage.clubhouse.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 启动引导页，延时后跳转登录
 */
public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";
    /**
     * Created while the activity is constructed, so it uses the looper of the constructing thread.
     * Its static class and weak reference keep the queued message from holding the activity.
     */
    private Handler mHandler = new MyHandler(this);
    private static final int DELAY_TO_LOGIN = 1;
    private static final int DELAY_TIME = 2000;

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initObserve() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewCreateData() {
        // Queues the single DELAY_TO_LOGIN message; MyHandler handles it after 2000 ms.
        mHandler.sendEmptyMessageDelayed(DELAY_TO_LOGIN, DELAY_TIME);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void removeListener() {

    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private static class MyHandler extends Handler {
        private final WeakReference<GuideActivity> mActivity;

        private MyHandler(GuideActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped and nothing
            // opens.
            final GuideActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case DELAY_TO_LOGIN:
                        activity.toLogin();
                        // Finishing after starting login takes the guide screen out of the back
                        // stack.
                        activity.finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null as the token removes every pending message and callback, including an unhandled
        // DELAY_TO_LOGIN.
        mHandler.removeCallbacksAndMessages(null);
    }
}

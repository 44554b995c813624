/*
 * Activity showing the user agreement text and a three-part title bar, all supplied through
 * LiveData by UserProtocolViewModel. Hooks inherited from BaseActivity find the views, create the
 * view model, call its init and register the observers that copy each value into a view. Only the
 * left title is clickable; its clicks go through DoubleClickHelper and close the screen.
 */
package com.ixletia.manage.clubhouse.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseActivity;
import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

public class UserProtocolAndPrivacyActivity extends BaseActivity {

    private static final String TAG = "UserProtocolAndPrivacyActivity";

    private UserProtocolViewModel userProtocolViewModel;
    private TextView mTvContent;

    @Override
    protected void initView() {
        mTvContent = findViewById(R.id.tvContent);

        // These title views are fields of BaseActivity; they are assigned here because the title
        // observers and initListener use them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
    }

    @Override
    protected void initViewModel() {
        userProtocolViewModel = new ViewModelProvider(this).get(UserProtocolViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        userProtocolViewModel.init();
    }

    @Override
    protected void initObserve() {

        // Shows or hides the base class's waitDialog as the view model's progress flag changes.
        userProtocolViewModel.isShowProgress.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ActivityUtils.displayDialog(waitDialog, aBoolean);
            }
        });

        //获取用户协议
        userProtocolViewModel.userProtocolContent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                mTvContent.setText(content);
            }
        });

        //title
        userProtocolViewModel.tvTitle.observe(this, new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo titleInfo) {
                AppLog.debug(TAG,"title=" + titleInfo.getName());
                tvTitle.setText(titleInfo.getName());
                // setCompoundDrawables takes left, top, right and bottom; only left and right are
                // set, and under Android's rules a drawable shows only if its bounds were already
                // set.
                tvTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);

            }
        });

        //Left
        userProtocolViewModel.tvLeftTitle.observe(this, new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo titleInfo) {
                tvLeftTitle.setText(titleInfo.getName());
                tvLeftTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);
            }
        });

        //Right
        userProtocolViewModel.tvRightTitle.observe(this, new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo titleInfo) {
                tvRightTitle.setText(titleInfo.getName());
                tvRightTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);
            }
        });

        userProtocolViewModel.tipMsgLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                // Empty or null messages are dropped instead of shown.
                if (!TextUtils.isEmpty(msg)) {
                    tipMsg(msg);
                }
            }
        });

    }

    @Override
    protected void initListener() {
        // Only the left title gets a listener, and removeListener clears that same view.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_useprotocol_privacy;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * Runnable handed to DoubleClickHelper; it dispatches on the clicked view's id, and
     * left_title, which closes the activity, is the only id with an action.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    finish();
                    break;
                default:
            }
        }
    }
}

/*
 * Drives the change-password screen. It binds the title bar, the user name label and three
 * password inputs, and passes all logic to an activity-scoped UpdatePasswordViewModel. initView
 * must run before initObserve and initListener, because both use the views it finds. Data from the
 * view model flows back into the title views, the wait dialog, the user name label and tip
 * messages, and an update-success event pops this screen. All three buttons send their clicks
 * through one Runnable, which switches on the view id.
 */
package com.ixletia.manage.clubhouse.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

public class UpdatePasswordFragment extends BaseFragment {

    private static final String TAG = "UpdatePasswordFragment";
    private TextView tvUserNameValue;
    private TextView tvSave;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etAgainNewPassword;
    private UpdatePasswordViewModel mUpdatePasswordViewModel;

    public UpdatePasswordFragment() {
        // Required empty public constructor
    }

    public static UpdatePasswordFragment newInstance() {
        return new UpdatePasswordFragment();
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_password;
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initView() {
        // The three title views are fields inherited from BaseFragment. They are bound here so the
        // title observers and click listeners below can use them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tvUserNameValue = findViewById(R.id.tvUserNameValue);
        tvSave = findViewById(R.id.tvSave);

        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etAgainNewPassword = findViewById(R.id.etAgainNewPassword);

    }

    @Override
    protected void initArgument() {
    }

    @Override
    protected void initViewModel() {
        // Scoped to the hosting activity, not the fragment, so every fragment of that activity
        // gets this same instance and it outlives this fragment's view.
        mUpdatePasswordViewModel = new ViewModelProvider(requireActivity()).get(UpdatePasswordViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Publishes the title and the login name. updatePassword relies on the user name this
        // sets, so initViewModel must have run first.
        mUpdatePasswordViewModel.init();
    }

    @Override
    protected void initObserve() {
        mUpdatePasswordViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> {
            ActivityUtils.displayDialog(waitDialog, aBoolean);
        });
        mUpdatePasswordViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle, titleInfo);
        });
        mUpdatePasswordViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle, titleInfo);
        });
        mUpdatePasswordViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle, titleInfo);
        });
        mUpdatePasswordViewModel.userNameLiveData.observe(getViewLifecycleOwner(), s -> {
            tvUserNameValue.setText(s);
        });
        // The emitted value is ignored, so any emission pops this screen. The view model only
        // emits true, after the update call returns.
        mUpdatePasswordViewModel.isUpdateSuccess.observe(getViewLifecycleOwner(), aBoolean -> {
            popBack();
        });
        mUpdatePasswordViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> {
            tipMsg(msg);
        });
    }

    @Override
    protected void initAdapter() {

    }


    @Override
    protected void initListener() {
        // Each button gets its own MyClick bound to that view, and the Runnable picks the action
        // from the view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
    }

    @Override
    protected void removeListener() {
        // Clears the listeners on the same three views that initListener wires up.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);
    }

    /**
     * Maps a click to an action by the wrapped view's id. The left title goes back one step, the
     * right title pops everything, and save hands the three raw input strings to the view model,
     * which does all validation. Any other id does nothing.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            int id = view.getId();
            switch (id) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    popAll();
                    break;
                case R.id.tvSave:
                    mUpdatePasswordViewModel.updatePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(), etAgainNewPassword.getText().toString());
                    break;
            }
        }
    }
}

/*
 * Validates a change-password request and runs it as two server calls that each carry a SQL
 * string. The first is a lookup that checks that the user name and old password match an account.
 * The second is an update that writes the new password. init loads the user name from
 * SpDataManager, so init must run before updatePassword. The inputs are kept in fields because the
 * second call happens later, inside the first call's result callback.
 */
package com.ixletia.manage.clubhouse.ui.mine;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UserInfo;
import com.ixletia.manage.clubhouse.data.database.SpDataManager;
import com.ixletia.manage.clubhouse.data.repository.LoginRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

public class UpdatePasswordViewModel extends BaseViewModel {
    private static final String TAG = "UpdatePasswordViewModel";
    public final SingleLiveEvent<String> userNameLiveData = new SingleLiveEvent<>();
    /**
     * Only ever set to true, after the update call's onNext.
     */
    public final SingleLiveEvent<Boolean> isUpdateSuccess = new SingleLiveEvent<>();
    private LoginRepository mLoginRepository;
    /**
     * Set by getUserName and stays null until init runs.
     */
    private String userName;
    /**
     * These two fields are copied in updatePassword and read later by onAccountRight once the
     * lookup succeeds.
     */
    private String oldPassword;
    private String newPassword;
    public UpdatePasswordViewModel(@NonNull Application application) {
        super(application);
        mLoginRepository = LoginRepository.getInstance(application);
    }

    public void init(){
        setTitleInfo(Helper.getStringRes(getApplication(),R.string.update_pwd));
        getUserName();
    }

    private void getUserName() {
        // Mobile-login users are identified by phone number and others by account name.
        if (SpDataManager.getInstance().getIsMobileLoginType()) {//是否是手机号登录
            userName = SpDataManager.getInstance().getMobile();
        } else {
            userName = SpDataManager.getInstance().getAccount();
        }
        userNameLiveData.setValue(userName);
    }

    // Escapes single quotes so a value can sit inside a SQL string literal
    private static String escapeSql(String value) {
        // Null passes through unchanged. For example, it's becomes it''s, which a quoted literal
        // reads back as it's.
        return value == null ? null : value.replace("'", "''");
    }

    public void updatePassword(String oldPassword, String newPassword, String againNewPassword) {
        AppLog.debug(TAG, "updatePassword");
        // The checks run in this order and stop at the first failure with a tip: old password
        // empty, new password empty, repeat empty, then mismatch. For example, new abc with repeat
        // abd passes the three empty checks, fails the last one, and sends no request.
        if (TextUtils.isEmpty(oldPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_input_old_password));
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_input_new_password));
            return;
        }
        if (TextUtils.isEmpty(againNewPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_again_input_new_password));
            return;
        }
        if (!againNewPassword.equals(newPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.passwords_are_inconsistent));
            return;
        }
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        // The lookup is built from the login name and the old password, both quote-escaped, then
        // wrapped by JsonUtil.strToJson.
        String sql =
                JsonUtil.strToJson(String.format(NetConstants.ACCOUNT_LOGIN_SQL,
                        escapeSql(userName), escapeSql(oldPassword)));//原密码跟输入密码是否一致

        // Progress is switched on before the lookup, and onUpdatePasswordSuccess switches it off.
        showProgress(true);
        DeviceUtils.hideKeyboard(getApplication());
        mLoginRepository.getUserInfoList(sql).subscribe(new SimpleObserver<List<UserInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UserInfo> userInfos) {
                super.onNext(userInfos);
                // An empty list means no account matched that name and old password, so the update
                // is skipped. Any row lets the update go ahead.
                if (userInfos.isEmpty()) {
                    tipMsg("原密码不正确");
                } else {
                    onAccountRight();
                }
            }
        });
    }

    private void onAccountRight() {
        AppLog.debug(TAG, "onAccountLoginSuccess");
        // Arguments go in the order new password, user name, old password. Reordering them changes
        // which value fills which placeholder.
        String sql =
                JsonUtil.strToJson(String.format(NetConstants.UPDATE_PASSWORD_SQL,
                        escapeSql(newPassword),escapeSql(userName),escapeSql(oldPassword)));

        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                // Any result that reaches onNext counts as success, and its content is not
                // checked.
                onUpdatePasswordSuccess();
            }
        });
    }

    private void onUpdatePasswordSuccess() {
        AppLog.debug(TAG, "onUpdatePasswordSuccess");
        showProgress(false);
        // Triggers the fragment's popBack before the success tip is posted.
        isUpdateSuccess.setValue(true);
        tipMsg(Helper.getStringRes(getApplication(),R.string.update_success));
    }
}

/*
 * Runs the login screen, which has two modes: mobile number with an SMS code, and account with a
 * password. It also has a dialog for editing server address, port and company number.
 * LoginViewModel owns the state. initObserve mirrors each LiveData into widgets, and clicks routed
 * through MyClick call view model methods, whose results come back through those same LiveData.
 * Sending a code calls isMobileExist, and a true isSendCodeSuccessLiveData starts the resend
 * countdown. Login checks the privacy box, then picks mobileLogin or accountLogin by the view
 * model's current mode. A login result saves the remember-password state and opens MainActivity.
 */
package com.ixletia.manage.clubhouse.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseActivity;
import com.ixletia.manage.clubhouse.data.bean.ServerSettingInfo;
import com.ixletia.manage.clubhouse.dialog.InquireWarningDialog;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.CountDownTimerUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.TelNumMatch;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private Group mobileLoginGroup, accountLoginGroup;//手机登录组 账号登录组
    private EditText etMobile, etCode, etAccount, etPassword;
    private EditText etAddress, etPort, etCompanySno;
    private TextView login, tvPrivacyPolicy, tvUserAgreement;
    private TextView tvMobile, tvAccount, tvSendCode;
    private View tab1, tab2, ivSetting;
    private CheckBox cbPrivacy, cbRememberPwd;
    private LoginViewModel loginViewModel;

    private CountDownTimerUtils mCountDownTimerUtils;
    private InquireWarningDialog dialog;
    /**
     * 60 * 1000 = 60000 ms in total, ticking every 1000 ms, gives 60 ticks of countdown on the
     * send-code button.
     */
    private static final int CUT_DOWN = 60 * 1000; //验证码重获倒计时在发送验证码按钮上显示
    private static final int COUNT_DOWN_INTERVAL = 1000; //验证码重获倒计时 单位

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        tvMobile = findViewById(R.id.tvMobile);
        tvAccount = findViewById(R.id.tvAccount);
        login = findViewById(R.id.login);
        mobileLoginGroup = findViewById(R.id.mobileLoginGroup);
        accountLoginGroup = findViewById(R.id.accountLoginGroup);
        etMobile = findViewById(R.id.etMobile);
        etCode = findViewById(R.id.etCode);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tvSendCode = findViewById(R.id.tvSendCode);
        ivSetting = findViewById(R.id.ivSetting);
        cbPrivacy = findViewById(R.id.cbPrivacy);
        tvUserAgreement = findViewById(R.id.tvUserAgreement);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        cbRememberPwd = findViewById(R.id.cbRememberPwd);
    }

    @Override
    protected void initViewModel() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void initObserve() {
        // Drives the inherited waitDialog. Boolean.TRUE.equals treats null as false, so a null
        // value hides it.
        loginViewModel.isShowProgress.observe(this, aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                showWaitDialog();
            } else {
                hideWaitDialog();
            }
        });
        //登录结果
        loginViewModel.isLoginSuccessLiveData.observe(this, this::handleLoginSuccess);

        //登录方式切换
        loginViewModel.isMobileLoginTypeLiveData.observe(this, aBoolean -> setLoginType(aBoolean));

        //设置配置
        loginViewModel.isShowSettingConfigDialogLiveData.observe(this, aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                showSettingDialog();
            } else {
                hideSettingDialog();
            }
        });
        //显示配置
        loginViewModel.serverSettingInfoLiveData.observe(this, this::setSettingInfo);

        //手机号码
        loginViewModel.mobileLiveData.observe(this, this::setMobileValue);
        //账号
        loginViewModel.accountLiveData.observe(this, this::setAccountValue);

        //勾选协议
        loginViewModel.isCheckPrivacyLiveData.observe(this, aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                checkUserProtocol();
            } else {
                disCheckUserProtocol();
            }
        });

        //密码
        loginViewModel.pwdLiveData.observe(this, this::setPwdValue);

        //记住密码
        loginViewModel.isRememberPwdLiveData.observe(this, aBoolean -> cbRememberPwd.setChecked(aBoolean));

        //获取短信验证码结果
        loginViewModel.isSendCodeSuccessLiveData.observe(this, this::handleSendCodeSuccess);
      //提示内容
        loginViewModel.tipMsgLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String mgs) {
                // Messages that StringUtil.isNull reports as null are not shown.
                if (!StringUtil.isNull(mgs)) {
                    tipMsg(mgs);
                }
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewCreateData() {
        // init runs before the extras are applied. getStringExtra gives null for any extra that
        // the launching intent lacks, and fromOtherApp receives those nulls as they are.
        loginViewModel.init();
        String address = getIntent().getStringExtra(Constants.SERVER_ADDRESS);
        String port = getIntent().getStringExtra(Constants.SERVER_PORT);
        String companySno = getIntent().getStringExtra(Constants.COMPANY_SNO);
        // The three values are concatenated with no separator. A missing extra prints as "null".
        AppLog.error(TAG, address + port + companySno);
        loginViewModel.fromOtherApp(address, port, companySno);
    }

    @Override
    protected void initListener() {
        // Each clickable view gets its own MyClick, which dispatches on the view's id, and
        // DoubleClickHelper wraps it.
        DoubleClickHelper.click(login, new MyClick(login));
        DoubleClickHelper.click(tvMobile, new MyClick(tvMobile));
        DoubleClickHelper.click(tvAccount, new MyClick(tvAccount));
        DoubleClickHelper.click(ivSetting, new MyClick(ivSetting));
        DoubleClickHelper.click(tvSendCode, new MyClick(tvSendCode));


        DoubleClickHelper.click(tvUserAgreement, new MyClick(tvUserAgreement));
        DoubleClickHelper.click(tvPrivacyPolicy, new MyClick(tvPrivacyPolicy));

        // Visibility of the send-code button is recomputed after every edit. This includes text
        // put in by setMobileValue when the view model restores a number.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                displaySendCode(s);
            }
        });

        // The timer writes its countdown onto tvSendCode. showCutDownView and hideCutDownView need
        // it to exist, so they must not run after removeListener has set it to null.
        mCountDownTimerUtils = new CountDownTimerUtils(tvSendCode, CUT_DOWN, COUNT_DOWN_INTERVAL);
    }

    @Override
    protected void removeListener() {
        login.setOnClickListener(null);
        tvMobile.setOnClickListener(null);
        tvAccount.setOnClickListener(null);
        etMobile.addTextChangedListener(null);
        ivSetting.setOnClickListener(null);
        tvSendCode.setOnClickListener(null);
        mCountDownTimerUtils.cancel();
        mCountDownTimerUtils = null;

        tvUserAgreement.setOnClickListener(null);
        tvPrivacyPolicy.setOnClickListener(null);
    }

    @Override
    public void initDialog() {
        // The settings dialog is built once and reused by show and hide. Its three input fields
        // are read by the tvSure click and filled by setSettingInfo.
        dialog = new InquireWarningDialog(this, R.style.DefaultDialog, R.layout.dialog_setting, Constants.DIALOG_CENTER);
        DoubleClickHelper.click(dialog.findViewById(R.id.tvCancel), new MyClick(dialog.findViewById(R.id.tvCancel)));
        DoubleClickHelper.click(dialog.findViewById(R.id.tvSure), new MyClick(dialog.findViewById(R.id.tvSure)));

        etAddress = dialog.findViewById(R.id.etAddress);
        etPort = dialog.findViewById(R.id.etPort);
        // The hint formats the default port into the string resource, so an empty field shows that
        // default.
        etPort.setHint(String.format(getString(R.string.server_port), Constants.DEFAULT_PORT_VALUE));
        etCompanySno = dialog.findViewById(R.id.etCompanySno);
        etCompanySno.setHint(String.format(getString(R.string.company_sno), Constants.DEFAULT_COMPANY_SNO_VALUE));
    }

    public void showSettingDialog() {
        ActivityUtils.displayDialog(dialog, true);
    }

    public void hideSettingDialog() {
        ActivityUtils.displayDialog(dialog, false);
    }

    /**
     * The selected tab gets its group shown, its underline visible, darker text and bold type.
     */
    public void showMobileType() {
        mobileLoginGroup.setVisibility(View.VISIBLE);
        tab1.setVisibility(View.VISIBLE);
        tvMobile.setTextColor(Helper.getColorRes(this, R.color.gray_333333));
        tvMobile.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    public void hideMobileType() {
        mobileLoginGroup.setVisibility(View.GONE);
        // The group becomes GONE, but the underline only becomes INVISIBLE. The underline keeps
        // its space, so the tab row does not shift when modes switch.
        tab1.setVisibility(View.INVISIBLE);
        tvMobile.setTextColor(Helper.getColorRes(this, R.color.gray_666666));
        tvMobile.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void showAccountType() {
        accountLoginGroup.setVisibility(View.VISIBLE);
        tab2.setVisibility(View.VISIBLE);
        tvAccount.setTextColor(Helper.getColorRes(this, R.color.gray_333333));
        tvAccount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void hideAccountType() {
        accountLoginGroup.setVisibility(View.GONE);
        tab2.setVisibility(View.INVISIBLE);
        tvAccount.setTextColor(Helper.getColorRes(this, R.color.gray_666666));
        tvAccount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void showGetMobileCode() {
        tvSendCode.setVisibility(View.VISIBLE);
    }

    public void hideGetMobileCode() {
        tvSendCode.setVisibility(View.GONE);
    }

    public void checkUserProtocol() {
        cbPrivacy.setChecked(true);
    }

    public void disCheckUserProtocol() {
        cbPrivacy.setChecked(false);
    }

    public void showWaitDialog() {
        ActivityUtils.displayDialog(waitDialog, true);
    }

    public void hideWaitDialog() {
        ActivityUtils.displayDialog(waitDialog, false);
    }

    public void showCutDownView() {
        // Calls start on the shared timer, beginning the 60-second countdown.
        this.mCountDownTimerUtils.start();
    }

    public void hideCutDownView() {
        this.mCountDownTimerUtils.cancel();
    }


    //点击事件处理
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Settings, mode and dialog clicks only write to the view model. The screen updates
            // once the matching LiveData observers fire.
            switch (view.getId()) {
                case R.id.tvCancel:
                    loginViewModel.saveIsShowSettingConfigDialog(false);
                    break;
                case R.id.tvSure:
                    loginViewModel.setConfig(etAddress.getText().toString().replace(" ", ""),
                            etPort.getText().toString().replace(" ", ""), etCompanySno.getText().toString().replace(" ", ""));
                    break;
                case R.id.tvMobile:
                    loginViewModel.saveMobileLoginType(true);
                    break;
                case R.id.tvAccount:
                    loginViewModel.saveMobileLoginType(false);
                    break;
                case R.id.login:
                    login();
                    break;
                case R.id.ivSetting:
                    loginViewModel.saveIsShowSettingConfigDialog(true);
                    break;
                case R.id.tvSendCode:
                    // Sending a code starts with a server-side existence check. The countdown
                    // begins only after isSendCodeSuccessLiveData posts true.
                    loginViewModel.isMobileExist(etMobile.getText().toString());
                    break;
                case R.id.tvUserAgreement:
                case R.id.tvPrivacyPolicy:

                    toUserProtocol();
                    break;
            }
        }
    }


    private void login() {
        // Neither login request is made until the privacy checkbox is ticked.
        if (!cbPrivacy.isChecked()) {
            tipMsg(getString(R.string.please_agree_privacy_policy));
            return;
        }
        // The mode comes from the view model, not from the tab widgets. Null counts as account
        // login.
        if (Boolean.TRUE.equals(loginViewModel.getMobileLoginType())) {
            loginViewModel.mobileLogin(etMobile.getText().toString(), etCode.getText().toString());
        } else {
            loginViewModel.accountLogin(etAccount.getText().toString(), etPassword.getText().toString());
        }
    }

    private void displaySendCode(Editable s) {
        // The button shows only for a non-empty number that TelNumMatch accepts. Deleting a digit
        // from a valid number can hide it again.
        if (!TextUtils.isEmpty(s.toString()) && TelNumMatch.isValidPhoneNumber(s.toString())) {
            showGetMobileCode();
        } else {
            hideGetMobileCode();
        }
    }

    public void toMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void toUserProtocol() {
        startActivity(new Intent(this, UserProtocolAndPrivacyActivity.class));
    }


    private void handleSendCodeSuccess(Boolean aBoolean) {
        // A false or null result leaves the button and countdown as they are.
        if (Boolean.TRUE.equals(aBoolean)) {
            showCutDownView();
        }
    }

    /**
     * Uses the dialog fields assigned in initDialog, and expects a non-null serverSettingInfo.
     */
    public void setSettingInfo(ServerSettingInfo serverSettingInfo) {
        etAddress.setText(serverSettingInfo.getServerAddress());
        etPort.setText(serverSettingInfo.getServerPort());
        etCompanySno.setText(serverSettingInfo.getCompanySno());
    }

    public void setAccountValue(String account) {
        etAccount.setText(account);
    }

    public void setPwdValue(String pwd) {
        etPassword.setText(pwd);
    }

    public void setMobileValue(String mobile) {
        etMobile.setText(mobile);
    }

    private void setLoginType(Boolean aBoolean) {
        AppLog.debug(TAG, "isMobileLoginType=" + aBoolean);
        if (Boolean.TRUE.equals(aBoolean)) {
            showMobileType();
            hideAccountType();
        } else {
            hideMobileType();
            showAccountType();
        }
    }

    private void handleLoginSuccess(Boolean aBoolean) {
        AppLog.debug(TAG, "getIsLoginSuccess =" + aBoolean);
        // In mobile mode the resend countdown is cancelled before leaving the screen.
        if (Boolean.TRUE.equals(loginViewModel.getMobileLoginType())) {
            hideCutDownView();
        }
        // Stores whether to remember the password together with the password field's current text,
        // before MainActivity is started. This activity is not finished here.
        loginViewModel.setRememberState(cbRememberPwd.isChecked(), etPassword.getText().toString());
        toMain();
    }
}

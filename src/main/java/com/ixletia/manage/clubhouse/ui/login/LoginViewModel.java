/*
 * Drives the login screen: restores saved login fields and server settings from SpDataManager,
 * checks for an app update, tests a server address, and logs in either by account and password or
 * by mobile and texted code. Each request is an observable whose handler updates a SingleLiveEvent
 * the screen observes or shows a tip. The mobile path is a chain: isMobileExist finds the user,
 * sendMobileCode texts a random code, updateMobileCode writes it with a five-minute expiry, and
 * mobileLogin matches the typed code against that row.
 */
package com.ixletia.manage.clubhouse.ui.login;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.ServerSettingInfo;
import com.ixletia.manage.clubhouse.data.bean.ServerTime;
import com.ixletia.manage.clubhouse.data.bean.UpdateInfo;
import com.ixletia.manage.clubhouse.data.bean.UserInfo;
import com.ixletia.manage.clubhouse.data.database.SpDataManager;
import com.ixletia.manage.clubhouse.data.repository.LoginRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.google.gson.Gson;

import java.util.List;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class LoginViewModel extends BaseViewModel {

    private static final String TAG = "LoginViewModel";
    private final LoginRepository loginRepository;
    private final SpDataManager spDataManager;

    public final SingleLiveEvent<Boolean> isLoginSuccessLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isSendCodeSuccessLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isMobileLoginTypeLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isShowSettingConfigDialogLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ServerSettingInfo> serverSettingInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isCheckPrivacyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> mobileLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> accountLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isRememberPwdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> pwdLiveData = new SingleLiveEvent<>();

    /**
     * Set by sendMobileCode before the SMS request and read later by onSendCodeSuccess, which
     * writes it to the user row; it lives in a field because that write happens in a callback.
     */
    private int randomCheckCode;

    /**
     * Set by accountLogin before its request so onAccountLoginSuccess can save it; mobile below is
     * set only by sendMobileCode, so after a plain account login it may still be null and is saved
     * through StringUtil.returnNotNull.
     */
    private String account;
    private String mobile;
    /**
     * Non-null once settings were loaded from storage, passed in by fromOtherApp or tried in
     * setConfig; fromOtherApp only acts while it is still null.
     */
    private ServerSettingInfo serverSettingInfo;

    public LoginViewModel(Application application) {
        super(application);
        loginRepository = LoginRepository.getInstance(application);
        spDataManager = SpDataManager.getInstance();
    }

    /**
     * Order: reset refills the form from storage, getSettingInfo restores the saved server, then
     * checkVersion starts the update check.
     */
    public void init() {
        reset();
        getSettingInfo();
        checkVersion();
    }

    /**
     * Republishes each stored login field, password included, so the screen's observers can refill
     * their inputs.
     */
    private void reset() {
        isCheckPrivacyLiveData.setValue(spDataManager.getPrivacy());
        mobileLiveData.setValue(spDataManager.getMobile());
        accountLiveData.setValue(spDataManager.getAccount());
        isMobileLoginTypeLiveData.setValue(spDataManager.getIsMobileLoginType());
        isRememberPwdLiveData.setValue(spDataManager.getIsRememberPwd());
        pwdLiveData.setValue(spDataManager.getPwd());
    }

    private void getSettingInfo() {
        String address = spDataManager.getServerAddress();
        // Only a non-empty saved address counts; with none stored, serverSettingInfo stays null,
        // which lets fromOtherApp apply settings handed over later.
        if (!TextUtils.isEmpty(address)) {
            serverSettingInfo = new ServerSettingInfo(spDataManager.getServerAddress(),
                    spDataManager.getServerPort(),
                    spDataManager.getCompanySno());
            serverSettingInfoLiveData.setValue(serverSettingInfo);
        }
    }

    public void fromOtherApp(String serverAddress, String serverPort, String serverCompanySno) {
        if (serverSettingInfo == null && StringUtil.isNotNull(serverAddress)) {
            spDataManager.saveServerAddress(serverAddress);
            spDataManager.saveServerPort(serverPort);
            spDataManager.saveCompanySno(serverCompanySno);
            serverSettingInfo = new ServerSettingInfo(serverAddress, serverPort, serverCompanySno);
            serverSettingInfoLiveData.setValue(serverSettingInfo);
            String baseUrl = "http://" + serverAddress + ":" + serverPort + "/";
            RetrofitManager.getInstance().changeBaseUrl(baseUrl);
            spDataManager.saveBaseUrl(baseUrl);
        }
    }

    public void saveMobileLoginType(Boolean isMobile) {
        isMobileLoginTypeLiveData.setValue(isMobile);
    }

    /**
     * 默认用手机号登录
     */
    public Boolean getMobileLoginType() {
        // A null value means no login type was ever chosen, so mobile login is the default.
        if (isMobileLoginTypeLiveData.getValue() == null) {
            return true;
        } else {
            return isMobileLoginTypeLiveData.getValue();
        }
    }

    public void saveIsShowSettingConfigDialog(Boolean isShow) {
        isShowSettingConfigDialogLiveData.setValue(isShow);
    }

    //SQL字符串中的单引号转义
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value inside its SQL literal, so it's becomes
        // 'it''s'; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    public void mobileLogin(String mobile, String code) {
        AppLog.debug(TAG, "mobileLogin");
        // Empty input stops before any request, with a tip instead of a progress dialog.
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.code_can_not_be_empty));
            return;
        }

        // The row must match both the login number and the code stored in BY298; nowDT is the
        // server's current time and lastDT turns BY299 back into a datetime by adding 8*3600
        // seconds to the stored epoch seconds, undoing the subtraction in updateMobileCode.
        String sql = String.format("Select YHBH,SFTY,DLBH,YHMC,by4,by5,by6,by7,by8,by9,by10,by22,by35,by36,by49,by80,by82,by85,by89,by99,by102,by103,by108,by109,by130,by131,by146,by187,by190,by191,by214,by233,by234,getdate() as nowDT,DATEADD(S,Cast(BY299 as int) + 8 * 3600,'1970-01-01 00:00:00') as lastDT " +
                "from CZRYJBQK where DLBH ='%s' and BY298 = '%s' ", escapeSql(mobile), escapeSql(code));
        // Every query here goes through JsonUtil.strToJson before reaching the repository.
        sql = JsonUtil.strToJson(sql);

        showProgress(true);
        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> list) {
                        super.onNext(list);
                        // An empty list also arrives here and is reported as a wrong number or
                        // code.
                        onMobileLoginSuccess(list);
                    }
                });
    }

    public void accountLogin(String account, String pwd) {
        AppLog.debug(TAG, "accountLogin");
        if (TextUtils.isEmpty(account)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.account_can_not_be_empty));
            return;
        }

        // With no server address saved, the pair 992 and 123 stores company number zctest before
        // the query is built.
        if (StringUtil.isNull(SpDataManager.getInstance().getServerAddress())) {
            if (account.equals("992") && pwd.equals("123")) {
                SpDataManager.getInstance().saveCompanySno("zctest");
            }
        }
        // ACCOUNT_LOGIN_SQL takes the account and then the password as its two format arguments.
        String sql = String.format(NetConstants.ACCOUNT_LOGIN_SQL, escapeSql(account), escapeSql(pwd));
        sql = JsonUtil.strToJson(sql);

        // Kept for onAccountLoginSuccess, which saves it and sets UserConstants.dlbh from it.
        this.account = account;
        showProgress(true);
        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> list) {
                        super.onNext(list);
                        onAccountLoginSuccess(list);
                    }
                });
    }

    /**
     * First step of the code flow: looks the number up and, when a row comes back, texts the code
     * to that row's DLBH rather than the typed text. No progress dialog is shown for this request.
     */
    public void isMobileExist(String mobile) {
        AppLog.debug(TAG, "isMobileExist");
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }

        String sql = String.format(NetConstants.IS_MOBILE_EXIST_SQL, escapeSql(mobile));
        sql = JsonUtil.strToJson(sql);

        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> list) {
                        super.onNext(list);
                        onIsMobileExistSuccess(list);
                    }
                });
    }

    /**
     * Stores the number and a fresh random code in fields before the request, because
     * onSendCodeSuccess needs both to write the code to the database.
     */
    private void sendMobileCode(String mobile) {
        AppLog.debug(TAG, "sendMobileCode");
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }
        this.mobile = mobile;

        randomCheckCode = Helper.getRandomCheckCode();
        String formatUrl = "http://sms.example/php/api/code.php?mobile=%s&code=SMS_171354449&code1=%s&username=test";
        String url = String.format(formatUrl, mobile, randomCheckCode);
        // The URL is formatted a second time with asterisks in place of the code, so the log never
        // holds the real code.
        AppLog.debug(TAG, "url = " + String.format(formatUrl, mobile, "******"));

        loginRepository.sendMobileCode(url)
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        onSendCodeSuccess(s);
                    }
                });
    }

    /**
     * Writes the code to BY298 and, to BY299, the seconds from the epoch to five minutes from now
     * on the server clock, minus 8*3600. Example: run at 10:00 server time, mobileLogin adds the
     * 8*3600 back, so lastDT is 10:05 and a login at 10:06 is rejected as expired.
     */
    private void updateMobileCode(String mobile, int randomCheckCode) {
        AppLog.debug(TAG, "updateMobileCode");
        String sql = String.format("update CZRYJBQK Set BY298 = '%s',BY299 = DATEDIFF(S,'1970-01-01 00:00:00',DATEADD(MI,5,getdate()))- 8*3600 " +
                "where DLBH = '%s'", randomCheckCode, mobile);
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        onUpdateCodeSuccess(result);
                    }
                });
    }

    /**
     * The address is required, while an empty port or company number falls back to the defaults in
     * Constants. A test query built from SETTING_SQL is sent to the new server, and the settings
     * are saved only in onSettingConfigSuccess after it answers.
     */
    public void setConfig(String serverAddress, String serverPort, String serverCompanySno) {
        if (TextUtils.isEmpty(serverAddress)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.server_address_tip));
            return;
        }
        if (TextUtils.isEmpty(serverPort)) {
            serverPort = Constants.DEFAULT_PORT_VALUE;
        }
        if (TextUtils.isEmpty(serverCompanySno)) {
            serverCompanySno = Constants.DEFAULT_COMPANY_SNO_VALUE;
        }
        //用来验证前置代表设置是否成功
        String sql = JsonUtil.strToJson(NetConstants.SETTING_SQL);
        String url = String.format(NetConstants.ENCRYPTION_QUERY_SERVER_ADDRESS, serverAddress,
                serverPort, sql, serverCompanySno);
        AppLog.debug(TAG, "url = " + url);

        showProgress(true);
        // Assigned before the request because onSettingConfigSuccess reads the values to persist
        // from this field.
        serverSettingInfo = new ServerSettingInfo(serverAddress, serverPort, serverCompanySno);
        loginRepository.settingConfig(url)
                .subscribe(new SimpleObserver<List<ServerTime>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ServerTime> list) {
                        super.onNext(list);
                        onSettingConfigSuccess();
                    }
                });
    }

    /**
     * The response string is parsed in onGetConfigSuccess; a failed request only shows a tip.
     */
    private void checkVersion() {
        //检测更新信息
        loginRepository.checkVersion()
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        onGetConfigSuccess(s);
                    }
                });
    }

    private void onIsMobileExistSuccess(List<UserInfo> userInfos) {
        AppLog.debug(TAG, "onIsMobileExistSuccess ");
        // On a match, the first row's DLBH becomes the number the code is texted to.
        if (userInfos.isEmpty()) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_no_exist));
        } else {
            sendMobileCode(userInfos.get(0).getDlbh());
        }
    }

    private void onMobileLoginSuccess(List<UserInfo> userInfos) {
        AppLog.debug(TAG, "onLoginSuccess = " + userInfos);
        showProgress(false);
        if (ListUtil.hasValue(userInfos)) {
            UserInfo userInfo = userInfos.get(0);
            String nowDT = userInfo.getNowDT();
            String lastDT = userInfo.getLastDT();

            // Both times must be present; if either is missing there is no usable expiry and the
            // user is asked to resend.
            if (StringUtil.hasValue(nowDT) && StringUtil.hasValue(lastDT)) {
                // Strictly later means expired, so a login in the exact expiry second still
                // succeeds.
                if (DateUtils.utcToDate(nowDT).compareTo(DateUtils.utcToDate(lastDT)) > 0) {
                    //登录失败提示当前验证码已过期
                    tipMsg(Helper.getStringRes(getApplication(), R.string.verification_code_has_expired));
                } else {
                    //登录成功
                    String yhbh = userInfo.getYhbh();
                    String yhmc = userInfo.getYhmc();
                    // Persists user number, name, mobile, account, login type and privacy
                    // acceptance so that reset can refill the form next time.
                    SpDataManager.getInstance().saveUserNo(yhbh);
                    SpDataManager.getInstance().saveUserName(yhmc);
                    SpDataManager.getInstance().saveMobile(StringUtil.returnNotNull(mobile));
                    SpDataManager.getInstance().saveAccount(StringUtil.returnNotNull(account));
                    SpDataManager.getInstance().saveIsMobileLoginType(getMobileLoginType());
                    SpDataManager.getInstance().savePrivacy(true);

                    UserConstants.USER_INFO = userInfo;
                    // dlbh comes from the mobile field that sendMobileCode set, not from the
                    // number typed at login.
                    UserConstants.dlbh = mobile;
                    isLoginSuccessLiveData.setValue(true);
                }
            } else {
                tipMsg(Helper.getStringRes(getApplication(), R.string.verification_failed_please_try_to_resend));
            }

        } else {
            //手机号或验证码不对
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_or_code_not_right));
        }
    }

    /**
     * Same persistence as the mobile path but with no expiry check: any returned row means
     * success, and the first row is used.
     */
    private void onAccountLoginSuccess(List<UserInfo> userInfos) {
        AppLog.debug(TAG, "onLoginSuccess = " + userInfos);
        showProgress(false);
        if (ListUtil.hasValue(userInfos)) {
            UserInfo userInfo = userInfos.get(0);

            String yhbh = userInfo.getYhbh();
            String yhmc = userInfo.getYhmc();
            SpDataManager.getInstance().saveUserNo(yhbh);
            SpDataManager.getInstance().saveUserName(yhmc);
            SpDataManager.getInstance().saveMobile(StringUtil.returnNotNull(mobile));
            SpDataManager.getInstance().saveAccount(StringUtil.returnNotNull(account));
            SpDataManager.getInstance().saveIsMobileLoginType(getMobileLoginType());
            SpDataManager.getInstance().savePrivacy(true);

            UserConstants.USER_INFO = userInfo;
            UserConstants.dlbh = account;
            isLoginSuccessLiveData.setValue(true);
        } else {
            //账号密码不对
            tipMsg("请确认账号密码是否正确");
        }
    }

    private void onSendCodeSuccess(String s) {
        AppLog.debug(TAG, "onSendCodeSuccess " + s);
        // Only a body of ok, in any letter case, counts as sent; any other body is shown to the
        // user unchanged.
        if ("ok".equalsIgnoreCase(s)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.send_success));
            // The database write runs asynchronously; the send-success event below fires without
            // waiting for it.
            updateMobileCode(mobile, randomCheckCode);

            isSendCodeSuccessLiveData.setValue(true);
        } else {
            tipMsg(s);
        }
    }

    private void onUpdateCodeSuccess(Result result) {
        AppLog.debug(TAG, "onUpdateCodeSuccess " + result);
        // The outcome is only logged: a zero row count neither stops the flow nor warns the user.
        if (result.getRows_affected() > 0) {
            AppLog.debug(TAG, "插入语句成功");
        } else {
            AppLog.debug(TAG, "sendCheckCode :" + result);
        }
    }

    private void onSettingConfigSuccess() {
        AppLog.debug(TAG, "onSettingConfigSuccess");

        spDataManager.saveServerAddress(serverSettingInfo.getServerAddress());
        spDataManager.saveServerPort(serverSettingInfo.getServerPort());
        spDataManager.saveCompanySno(serverSettingInfo.getCompanySno());

        serverSettingInfoLiveData.setValue(serverSettingInfo);
        saveIsShowSettingConfigDialog(false);
        showProgress(false);
        tipMsg(Helper.getStringRes(getApplication(), R.string.setting_success));

        //重置RetrofitManager的baseUrl
        String baseUrl = "http://" + serverSettingInfo.getServerAddress() + ":" + serverSettingInfo.getServerPort() + "/";
        RetrofitManager.getInstance().changeBaseUrl(baseUrl);
        SpDataManager.getInstance().saveBaseUrl(baseUrl);
    }

    private void onGetConfigSuccess(String jsonStr) {
        AppLog.debug(TAG, "onGetConfigSuccess = " + jsonStr);
        // Gson maps the response to UpdateInfo; versionCode is a string parsed as an int, so a
        // non-numeric value throws NumberFormatException here.
        final UpdateInfo updateInfo = new Gson().fromJson(jsonStr, UpdateInfo.class);
        // Only a version code above 3 shows the update dialog; anything else is just logged.
        if (Integer.parseInt(updateInfo.getVersionCode()) > 3) {
            final UpdateConfig updateConfig = new UpdateConfig();
            // Wi-Fi check on, MD5 check off, and the force flag taken from the server response.
            updateConfig.setCheckWifi(true);
            updateConfig.setNeedCheckMd5(false);
            updateConfig.setNotifyImgRes(R.drawable.ic_update_logo);
            updateConfig.setForce(updateInfo.isForceUpdate());
            final UiConfig uiConfig = new UiConfig();
            uiConfig.setUiType("PLENTIFUL");

            UpdateAppUtils.getInstance()
                    .apkUrl(updateInfo.getUrl())
                    .updateTitle("发现新版本")
                    .updateContent(updateInfo.getMsg())
                    .uiConfig(uiConfig)
                    .updateConfig(updateConfig)
                    .setMd5CheckResultListener(result -> {
                        //md5校验回调，返回true是校验通过，false为失败
                        if (!result) {
                            tipMsg("md5校验失败，取消更新");
                        }
                    })
                    .setUpdateDownloadListener(new UpdateDownloadListener() {
                        @Override
                        public void onStart() {
                            AppLog.debug(TAG, "download onStart");
                        }

                        @Override
                        public void onDownload(int i) {
                        }

                        @Override
                        public void onFinish() {
                            AppLog.debug(TAG, "download onFinish");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppLog.debug(TAG, "download onError");
                        }
                    })
                    .update();

        } else {
            AppLog.debug(TAG, "请求的版本比当前版本低");
        }

    }

    /**
     * 保存密码
     */
    public void setRememberState(boolean isRememberPwd, String pwd) {
        // Unchecking overwrites the stored password with an empty string instead of keeping the
        // one typed.
        SpDataManager.getInstance().saveIsRememberPwd(isRememberPwd);
        if (isRememberPwd) {
            SpDataManager.getInstance().savePwd(pwd);
        } else {
            SpDataManager.getInstance().savePwd("");
        }
    }
}

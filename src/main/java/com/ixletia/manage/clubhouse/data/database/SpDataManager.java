/*
 * Keeps login and connection settings on the device through SpUtils, using one SpConstants key per
 * value, with a save method and a matching get method for each. A single shared instance comes
 * from getInstance. init must run with a Context before any save or get, because each of them
 * passes the stored context to SpUtils. When a key was never saved, getters return a fallback:
 * false for the flags, an empty string for most text values, and a constant for the port, company
 * number and base URL.
 */
package com.ixletia.manage.clubhouse.data.database;

import android.content.Context;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.SpConstants;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.SpUtils;

public class SpDataManager {

    private static final String TAG = "SpDataManager";

    /**
     * volatile makes the object created inside the lock visible to threads that read the field in
     * the unlocked first check.
     */
    private static volatile SpDataManager instance;

    /**
     * The first null test skips locking once the instance exists; the second, made under the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static SpDataManager getInstance() {
        if (instance == null) {
            synchronized (SpDataManager.class) {
                if (instance == null) {
                    instance = new SpDataManager();
                }
            }
        }
        return instance;
    }


    /**
     * Set only by init and never cleared; calling init again replaces it for every later save and
     * get.
     */
    private Context context;

    public void init(Context context) {
        AppLog.debug(TAG, "init Context");
        this.context = context;
    }

    /**
     * //记录 局域网或者移动网络
     */
    public void saveIsMobileLoginType(Boolean isMobileLoginType) {
        SpUtils.put(context, SpConstants.LOGIN_TYPE, isMobileLoginType);
    }

    /**
     * //获得移动网络或者局域网
     */
    public Boolean getIsMobileLoginType() {
        // The cast relies on SpUtils handing back a Boolean for LOGIN_TYPE; a non-Boolean value
        // stored under that key would throw ClassCastException here.
        return (Boolean) SpUtils.get(context, SpConstants.LOGIN_TYPE, false);
    }


    /**
     * //记录 IP地址
     */
    public void saveServerAddress(String serverAddress) {
        SpUtils.put(context, SpConstants.SERVER_ADDRESS, serverAddress);
    }

    /**
     * //获得IP地址
     */
    public String getServerAddress() {
        return (String) SpUtils.get(context, SpConstants.SERVER_ADDRESS, "");
    }


    /**
     * //记录端口好
     */
    public void saveServerPort(String serverPort) {
        SpUtils.put(context, SpConstants.SERVER_PORT, serverPort);
    }

    /**
     * //获得端口号
     */
    public String getServerPort() {
        // With no saved port this yields Constants.DEFAULT_PORT_VALUE rather than an empty string;
        // the port is kept as text, not as a number.
        return (String) SpUtils.get(context, SpConstants.SERVER_PORT, Constants.DEFAULT_PORT_VALUE);
    }


    /**
     * //记录公司
     */
    public void saveCompanySno(String company) {
        SpUtils.put(context, SpConstants.COMPANY_SNO, company);
    }

    /**
     * //获得公司
     */
    public String getCompanySno() {
        return (String) SpUtils.get(context, SpConstants.COMPANY_SNO, Constants.DEFAULT_COMPANY_SNO_VALUE);
    }


    /**
     * //记录手机号
     */
    public void saveMobile(String mobile) {
        SpUtils.put(context, SpConstants.MOBILE, mobile);
    }

    /**
     * //获得手机号
     */
    public String getMobile() {
        return (String) SpUtils.get(context, SpConstants.MOBILE, "");
    }


    /**
     * //记录账号
     */
    public void saveAccount(String account) {
        SpUtils.put(context, SpConstants.ACCOUNT, account);
    }

    /**
     * //获得账号
     */
    public String getAccount() {
        return (String) SpUtils.get(context, SpConstants.ACCOUNT, "");
    }


    /**
     * //记录用户编号
     */
    public void saveUserNo(String userNo) {
        SpUtils.put(context, SpConstants.USER_NO, userNo);
    }

    /**
     * //获得用户编号
     */
    public String getUserNo() {
        return (String) SpUtils.get(context, SpConstants.USER_NO, "");
    }


    /**
     * //记录用户名称
     */
    public void saveUserName(String userName) {
        SpUtils.put(context, SpConstants.USER_NAME, userName);
    }

    /**
     * //获得用户名称
     */
    public String getUserName() {
        return (String) SpUtils.get(context, SpConstants.USER_NAME, "");
    }

    /**
     * //记录移动手机登录的隐私状态
     */
    public void savePrivacy(boolean privacy) {
        SpUtils.put(context, SpConstants.PRIVACY, privacy);
    }

    /**
     * //获得移动手机隐私状态
     */
    public boolean getPrivacy() {
        // The Boolean from SpUtils is unboxed into the primitive return value, so false comes back
        // when PRIVACY was never saved.
        return (Boolean) SpUtils.get(context, SpConstants.PRIVACY, false);
    }

    /**
     * //记录 BaseUrl
     */
    public void saveBaseUrl(String baseUrl) {
        SpUtils.put(context, SpConstants.KEY_BASE_URL, baseUrl);
    }

    /**
     * //获得 BaseUrl
     */
    public String getBaseUrl() {
        // A saved base URL takes precedence; NetConstants.BASE_URL comes back only when none was
        // saved.
        return (String) SpUtils.get(context, SpConstants.KEY_BASE_URL, NetConstants.BASE_URL);
    }


    /**
     * //记录 是否记住密码
     */
    public void saveIsRememberPwd(Boolean isRememberPwd) {
        SpUtils.put(context, SpConstants.IS_REMEMBER_PWD, isRememberPwd);
    }

    /**
     * //获得 是否记住密码
     */
    public Boolean getIsRememberPwd() {
        // The flag and the password live under separate keys, and saving false here leaves
        // whatever savePwd stored under PWD unchanged.
        return (Boolean) SpUtils.get(context, SpConstants.IS_REMEMBER_PWD, false);
    }


    /**
     * //记录 密码
     */
    public void savePwd(String pwd) {
        SpUtils.put(context, SpConstants.PWD, pwd);
    }

    /**
     * //获得 密码
     */
    public String getPwd() {
        return (String) SpUtils.get(context, SpConstants.PWD, "");
    }
}

package com.ixletia.manage.clubhouse.data.database;

import android.content.Context;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.SpUtils;

public class SpDataManager {

    private static final String TAG = "SpDataManager";

    private static volatile SpDataManager instance;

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


    private Context context;

    public void init(Context context) {
        AppLog.debug(TAG, "init Context");
        this.context = context;
    }

    /**
     * //记录 局域网或者移动网络
     */
    public void saveIsMobileLoginType(Boolean isMobileLoginType) {
        SpUtils.put(context, "login_type", isMobileLoginType);
    }

    /**
     * //获得移动网络或者局域网
     */
    public Boolean getIsMobileLoginType() {
        return (Boolean) SpUtils.get(context, "login_type", false);
    }


    /**
     * //记录 IP地址
     */
    public void saveServerAddress(String serverAddress) {
        SpUtils.put(context, "server_address", serverAddress);
    }

    /**
     * //获得IP地址
     */
    public String getServerAddress() {
        return (String) SpUtils.get(context, "server_address", "");
    }


    /**
     * //记录端口好
     */
    public void saveServerPort(String serverPort) {
        SpUtils.put(context, "server_port", serverPort);
    }

    /**
     * //获得端口号
     */
    public String getServerPort() {
        return (String) SpUtils.get(context, "server_port", "8899");
    }


    /**
     * //记录公司
     */
    public void saveCompanySno(String company) {
        SpUtils.put(context, "company_sno", company);
    }

    /**
     * //获得公司
     */
    public String getCompanySno() {
        return (String) SpUtils.get(context, "company_sno", "server");
    }


    /**
     * //记录手机号
     */
    public void saveMobile(String mobile) {
        SpUtils.put(context, "mobile", mobile);
    }

    /**
     * //获得手机号
     */
    public String getMobile() {
        return (String) SpUtils.get(context, "mobile", "");
    }


    /**
     * //记录账号
     */
    public void saveAccount(String account) {
        SpUtils.put(context, "account", account);
    }

    /**
     * //获得账号
     */
    public String getAccount() {
        return (String) SpUtils.get(context, "account", "");
    }


    /**
     * //记录用户编号
     */
    public void saveUserNo(String userNo) {
        SpUtils.put(context, "user_no", userNo);
    }

    /**
     * //获得用户编号
     */
    public String getUserNo() {
        return (String) SpUtils.get(context, "user_no", "");
    }


    /**
     * //记录用户名称
     */
    public void saveUserName(String userName) {
        SpUtils.put(context, "user_name", userName);
    }

    /**
     * //获得用户名称
     */
    public String getUserName() {
        return (String) SpUtils.get(context, "user_name", "");
    }

    /**
     * //记录移动手机登录的隐私状态
     */
    public void savePrivacy(boolean privacy) {
        SpUtils.put(context, "privacy", privacy);
    }

    /**
     * //获得移动手机隐私状态
     */
    public boolean getPrivacy() {
        return (Boolean) SpUtils.get(context, "privacy", false);
    }

    /**
     * //记录 BaseUrl
     */
    public void saveBaseUrl(String baseUrl) {
        SpUtils.put(context, "key_base_url", baseUrl);
    }

    /**
     * //获得 BaseUrl
     */
    public String getBaseUrl() {
        return (String) SpUtils.get(context, "key_base_url", NetConstants.BASE_URL);
    }


    /**
     * //记录 是否记住密码
     */
    public void saveIsRememberPwd(Boolean isRememberPwd) {
        SpUtils.put(context, "is_remember_pwd", isRememberPwd);
    }

    /**
     * //获得 是否记住密码
     */
    public Boolean getIsRememberPwd() {
        return (Boolean) SpUtils.get(context, "is_remember_pwd", false);
    }


    /**
     * //记录 密码
     */
    public void savePwd(String pwd) {
        SpUtils.put(context, "pwd", pwd);
    }

    /**
     * //获得 密码
     */
    public String getPwd() {
        return (String) SpUtils.get(context, "pwd", "");
    }
}

/*
 * String keys under the SP key heading; COMPANY_SNO, SERVER_ADDRESS and SERVER_PORT equal the
 * same-named Constants fields, so either class yields identical keys.
 */
package com.ixletia.manage.clubhouse;

public class SpConstants {

    //----------------------------------SP key开始--------------------------------------------------
    public static final String COMPANY_SNO = "company_sno";
    public static final String SERVER_ADDRESS = "server_address";
    public static final String SERVER_PORT = "server_port";
    public static final String ACCOUNT = "account";
    public static final String PWD = "pwd";
    public static final String USER_NAME = "user_name";

    /**
     * Each value repeats its field name in lowercase.
     */
    public static final String IS_REMEMBER_PWD = "is_remember_pwd";
    public static final String KEY_BASE_URL = "key_base_url";
    public static final String USER_NO = "user_no";
    public static final String MOBILE = "mobile";
    public static final String LOGIN_TYPE = "login_type";
    public static final String PRIVACY = "privacy";
}

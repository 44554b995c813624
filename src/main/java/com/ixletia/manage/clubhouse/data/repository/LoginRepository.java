/*
 * Provides the login-stage network calls, each returning an Observable from RetrofitManager. Only
 * getUserInfoList wraps its JSON as the "data" parameter of HttpOptions. settingConfig and
 * sendMobileCode pass the JSON text straight through, and checkVersion sends no body at all.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.ServerTime;
import com.ixletia.manage.clubhouse.data.bean.UserInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class LoginRepository {

    private static final String TAG = "LoginRepository";

    private static volatile LoginRepository sInstance;

    private final Application application;

    public LoginRepository(Application application) {
        this.application = application;
    }

    public static LoginRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (LoginRepository.class) {
                if (sInstance == null) {
                    sInstance = new LoginRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * //获取服务器时间
     */
    public Observable<List<ServerTime>> settingConfig(String bodyJson) {
        // The raw JSON goes to RetrofitManager without an HttpOptions wrapper, so it is not nested
        // under "data" as it is in getUserInfoList.
        return RetrofitManager.getInstance().settingConfig(bodyJson);
    }

    /**
     * //登入
     */
    public Observable<List<UserInfo>> getUserInfoList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().getUserInfoList(httpOptions.build());
    }

    /**
     * //发送验证码给服务器，服务器通过短信发送到手机上
     */
    public Observable<String> sendMobileCode(String bodyJson) {
        // The reply comes back as a plain String, left for the caller to interpret.
        return RetrofitManager.getInstance().postNoUrlRequest(bodyJson);
    }

    /**
     * //版本检测
     */
    public Observable<String> checkVersion() {
        // The version file is fetched by its full fixed address, which does not follow the server
        // address or base URL saved in SpDataManager.
        String url = "http://updates.example:2233/androidauth/app/ClubHouseManage.txt";
        return RetrofitManager.getInstance().getNoUrlRequest(url);
    }


}

/*
 * Collects form fields for one request body: each instance starts with db_name, taken from the
 * stored company serial number, and version 2. Callers append further fields with addParams, then
 * call build to produce the body.
 */
package com.ixletia.manage.clubhouse.network.main;

import android.util.Log;

import com.ixletia.manage.clubhouse.data.database.SpDataManager;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HttpOptions {
    private final String TAG = HttpOptions.class.getSimpleName();

    final FormBody.Builder paramsMap;

    public HttpOptions() {
        paramsMap = getBaseParams();
    }

    public void addParams(String key, String value) {
        paramsMap.add(key, value);
    }

    public RequestBody build() {
        Log.d(TAG, "build: " + paramsMap);
        return paramsMap.build();
    }

    private FormBody.Builder getBaseParams() {
        FormBody.Builder paramsMap = new FormBody.Builder();
        paramsMap.add("db_name", SpDataManager.getInstance().getCompanySno());
        paramsMap.add("version","2");
        return paramsMap;
    }

}

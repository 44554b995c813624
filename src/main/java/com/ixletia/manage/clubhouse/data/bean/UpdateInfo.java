/*
 * Holds the parsed remote version file. There are only getters and no constructor arguments, so
 * the fields are never set inside this class; versionCode is kept as a String.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 远程版本文件
 */
public class UpdateInfo {

    //版本号
    private String versionCode;
    //是否强制更新
    private boolean forceUpdate;
    //apk 地址
    private String url;
    //更新内容
    private String msg;

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}

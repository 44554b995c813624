/*
 * Immutable server connection setting: address, port and company number, all fixed in the
 * constructor. There are no setters, so changing a value means building a new instance; the port
 * is held as a String.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 服务器设置
 */
public class ServerSettingInfo {

    //服务器地址
    private String serverAddress;
    //端口
    private String serverPort;
    //企业编号
    private String companySno;

    public ServerSettingInfo(String serverAddress, String serverPort, String companySno) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.companySno = companySno;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getCompanySno() {
        return companySno;
    }
}

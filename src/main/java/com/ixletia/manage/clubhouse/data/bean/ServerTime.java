package com.ixletia.manage.clubhouse.data.bean;

/**
 * 服务器时间（select getdate() as dateTime）
 */
public class ServerTime {

    /**
     * No accessor is declared, so this value is only readable by reflection.
     */
    private String datetime;
}

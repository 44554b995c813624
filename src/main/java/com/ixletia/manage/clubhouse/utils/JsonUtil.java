/*
 * Packs a SQL statement, with optional paging fields, into a JSON object and returns it
 * Base64-encoded; the two shorter overloads both delegate to the four-argument one.
 */
package com.ixletia.manage.clubhouse.utils;

import com.alibaba.fastjson.JSONObject;

/***
 * 生成json数据，方便网络传输
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    public static String strToJson(String sql) {
        return strToJson(sql, false, null, null);
    }

    /**
     * sql 字符串分页查询
     *
     * @param sql       sql 语句
     * @param pageSize  每页行数
     * @param pageIndex 第几页的索引
     * @return
     */
    public static String strToJson(String sql, int pageSize, int pageIndex) {
        return strToJson(sql, true, pageSize, pageIndex);
    }

    /**
     * page_size and page_index are added only when isPage is true, so the nulls passed by the
     * one-argument overload never appear; the JSON is logged before encoding.
     */
    public static String strToJson(String sql, boolean isPage, Integer pageSize, Integer pageIndex) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sql", sql);
        if (isPage) {
            jsonObject.put("page_size", pageSize);
            jsonObject.put("page_index", pageIndex);
        }
        String retStr = jsonObject.toJSONString();
        AppLog.debug(TAG, " sql jsonObject: " + jsonObject.toString());
        return Base64Utils.toBase64(retStr);
    }
}

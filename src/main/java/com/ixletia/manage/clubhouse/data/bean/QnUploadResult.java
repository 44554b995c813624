/*
 * Holds an upload response: hash is set only through the constructor and has no getter, while key
 * is the part read back.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 七牛上传返回结果
 */
public class QnUploadResult {

    private String hash;
    //上传后的文件名（图片地址）
    private String key;

    public QnUploadResult() {
    }

    public QnUploadResult(String hash, String key) {
        this.hash = hash;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

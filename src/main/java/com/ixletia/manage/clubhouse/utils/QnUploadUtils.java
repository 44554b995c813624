/*
 * Uploads a local image file to a Qiniu bucket through one shared UploadManager bound to a fixed
 * upload host. getInstance creates the single instance lazily, and upload builds an object key
 * from the category code and the current time, signs an upload token and blocks until the transfer
 * finishes, returning the server's JSON reply.
 */
package com.ixletia.manage.clubhouse.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.util.Auth;

import java.io.File;
import java.io.IOException;

/**
 * 七牛图片上传
 */
public class QnUploadUtils {

    private static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";
    private static final String BUCKET = "clubhouse";
    private static final String UPLOAD_HOST = "upload.qiniup.com";
    /**
     * 已上传图片的 key 前缀，Helper.isSkipUpload 据此判断无需再上传
     */
    private static final String KEY_PRE = "image/";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile QnUploadUtils instance;

    private final UploadManager uploadManager;

    private QnUploadUtils() {
        // The zone is pinned to UPLOAD_HOST rather than resolved at runtime.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QnUploadUtils getInstance() {
        if (instance == null) {
            synchronized (QnUploadUtils.class) {
                if (instance == null) {
                    instance = new QnUploadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 同步上传（在 io 线程调用）
     *
     * @param filePath 本地图片路径
     * @param lbbm     类别编码，作为 key 的目录
     * @return 七牛返回的 json，如 {"hash":"...","key":"..."}
     * @throws IOException 上传失败
     */
    public String upload(String filePath, String lbbm) throws IOException {
        File file = new File(filePath);
        String name = file.getName();
        // lastIndexOf runs on the file name, not the full path, so dots in folder names are
        // ignored.
        int dot = name.lastIndexOf('.');
        // E.g. "/sdcard/a.jpg" with lbbm "01" at time 1600000000000 gives
        // "image/01/1600000000000.jpg"; a name with no dot gets no extension.
        String key = KEY_PRE + lbbm + "/" + System.currentTimeMillis() + (dot < 0 ? "" : name.substring(dot));
        // A new token is signed for the bucket on every call.
        String token = Auth.create(ACCESS_KEY, SECRET_KEY).uploadToken(BUCKET);
        ResponseInfo info = uploadManager.syncPut(file, key, token, null);
        // A non-OK status or a missing body becomes an IOException carrying the SDK's error text.
        if (!info.isOK() || info.response == null) {
            throw new IOException("qiniu upload failed: " + info.error);
        }
        return info.response.toString();
    }
}

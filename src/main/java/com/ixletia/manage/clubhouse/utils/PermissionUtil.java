/*
 * Checks the runtime permissions needed by the camera or image-picking flow and requests them when
 * any is missing.
 */
package com.ixletia.manage.clubhouse.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixletia.manage.clubhouse.ui.main.MainActivity;

/**
 * 运行时权限检查
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * 检查权限，未授权时申请（结果回到 Activity.onRequestPermissionsResult）
     *
     * @param requestCode MainActivity.CAMERA_CODE：相机 + 存储；其他（选择图片）：读取存储
     * @return 已全部授权返回 true
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        // Any requestCode other than CAMERA_CODE gets read storage only.
        String[] permissions = requestCode == MainActivity.CAMERA_CODE
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // One missing permission is enough to request the whole set and return false at once;
            // the caller then waits for onRequestPermissionsResult with the same requestCode
            // before going on.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}

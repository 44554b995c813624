/*
 * Hosts MainFragment in contentFrame and handles picking a picture for MainViewModel. When the
 * view model's isShowPictureDialogLiveData changes, PictureDialog is shown or hidden. The dialog's
 * shoot and album choices pass a permission check, then open the image library's camera or
 * single-image list screen. Permission answers come back through onRequestPermissionsResult and
 * picked paths through onActivityResult, both matched by the same request codes. A chosen path is
 * handed to mainViewModel.setPictureCall.
 */
package com.ixletia.manage.clubhouse.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseActivity;
import com.ixletia.manage.clubhouse.dialog.PictureDialog;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.PermissionUtil;
import com.ixletia.manage.clubhouse.utils.SDToast;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.List;

public class MainActivity extends BaseActivity {

    private MainViewModel mainViewModel;
    private static final String TAG = "MainActivity";

    /**
     * Bundle key under which the support fragment manager saves fragment state; onCreate removes
     * it.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private PictureDialog mPictureDialog;
    /**
     * Each code serves as both a permission request code and an activity request code, so both
     * result callbacks can resume the same action.
     */
    public static final int CAMERA_CODE = 0x01;
    public static final int CHOOSE_PICTURE = 0x02;
    public static final int CHOOSE_MORE_PICTURE = 0x03;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //当应用内存过低被系统回收时，把fragment每次重新创建出来。
        if (savedInstanceState != null) {
            AppLog.debug("MainActivity", "savedInstanceState");
            // Removing this entry before super.onCreate leaves the fragment manager nothing to
            // restore, so fragments are built fresh instead of being recovered from the saved
            // state.
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {
        // Field initializers run during construction, before any lifecycle method, so
        // onPictureListener is already set when this runs.
        mPictureDialog = new PictureDialog(this, onPictureListener);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewModel() {
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void removeListener() {

    }

    @Override
    protected void initViewCreateData() {
        ActivityUtils.addFragment(getSupportFragmentManager(), R.id.contentFrame, MainFragment.newInstance(), false);
    }

    @Override
    protected void initObserve() {
        // Ties the dialog's visibility to the view model: each value posted to
        // isShowPictureDialogLiveData goes straight to displayDialog as the show flag.
        mainViewModel.isShowPictureDialogLiveData.observe(this, aBoolean -> ActivityUtils.displayDialog(mPictureDialog, aBoolean));
    }

    private final PictureDialog.OnPictureListener onPictureListener = new PictureDialog.OnPictureListener() {
        @Override
        public void onCancel() {
            AppLog.debug(TAG, "onCancel");
            ActivityUtils.displayDialog(mPictureDialog, false);
        }

        @Override
        public void onShoot() {
            // If the check does not pass, the dialog stays open, and the camera is opened only
            // later from onRequestPermissionsResult, which matches on the same CAMERA_CODE.
            if (PermissionUtil.checkPermission(MainActivity.this, CAMERA_CODE)) {
                AppLog.debug(TAG, "onShoot");
                ActivityUtils.displayDialog(mPictureDialog, false);
                useCamera();
            }
        }

        @Override
        public void onAlbum() {
            AppLog.debug(TAG, "onAlbum");
            if (PermissionUtil.checkPermission(MainActivity.this, CHOOSE_PICTURE)) {
                ActivityUtils.displayDialog(mPictureDialog, false);
                chooseSinglePicture();
            }
        }
    };

    private void useCamera() {
        // Cropping is turned off; the path of the shot comes back in onActivityResult under
        // CAMERA_CODE.
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false)
                .build();

        ISNav.getInstance().toCameraActivity(this, config, CAMERA_CODE);
    }

    /**
     * 选择单张照片
     */
    private void chooseSinglePicture() {
        // Opens a one-image picker whose result comes back as a list under CHOOSE_PICTURE.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)//多选 默认false
                .rememberSelected(false)//记住上次选中的图片 默认false
                .btnBgColor(Color.GRAY)//按钮背景色
                .btnTextColor(Color.BLUE)//按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5"))//状态栏颜色
                .backResId(R.drawable.abc_ic_ab_back_material)
                .title("图片选择")//标题
                .titleColor(Color.WHITE)//标题文字颜色
                .titleBgColor(Color.parseColor("#3F51B5"))//标题栏背景色
                .cropSize(1, 1, 200, 200)//裁剪尺寸
                .needCrop(false)//是否需要裁剪 默认false 单选的情况下，才可裁剪
                .needCamera(false)//是否需要拍照 默认false
                .build();

        ISNav.getInstance().toListActivity(this, config, CHOOSE_PICTURE);
    }

    /**
     * 选择多张照片
     */
    private void chooseMorePicture() {
        // Uses the same settings as chooseSinglePicture except for multiSelect and a cap of nine
        // images; results arrive under CHOOSE_MORE_PICTURE.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)//多选 默认false
                .rememberSelected(false)//记住上次选中的图片 默认false
                .btnBgColor(Color.GRAY)//按钮背景色
                .btnTextColor(Color.BLUE)//按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5"))//状态栏颜色
                .backResId(R.drawable.abc_ic_ab_back_material)
                .title("图片选择")//标题
                .titleColor(Color.WHITE)//标题文字颜色
                .titleBgColor(Color.parseColor("#3F51B5"))//标题栏背景色
                .cropSize(1, 1, 200, 200)//裁剪尺寸
                .needCrop(false)//是否需要裁剪 默认false
                .needCamera(false)//是否需要拍照 默认false
                .maxNum(9)//照片最大选择数量 默认9 多选才有
                .build();

        ISNav.getInstance().toListActivity(this, config, CHOOSE_MORE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_CODE) {
            // The camera request needs two grants and checks both: with results {GRANTED, GRANTED}
            // the camera opens, while {GRANTED, DENIED} or a one-entry array shows the toast.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.displayDialog(mPictureDialog, false);
                useCamera();
            } else {
                SDToast.showToast(this, "无法访问相机");
            }
        } else if (requestCode == CHOOSE_PICTURE) {
            // Picking needs only the first grant; an empty array, as when the request is
            // interrupted, falls through to the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.displayDialog(mPictureDialog, false);
                chooseSinglePicture();
            } else {
                SDToast.showToast(this, "无法访问图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            // The camera screen returns one path as a string extra named result.
            String path = data.getStringExtra("result");

            mainViewModel.setPictureCall(path);

        } else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");

            // The picker returns a list even in single-select mode, so its first entry is the one
            // chosen image.
            mainViewModel.setPictureCall(pathList.get(0));

        } else if (requestCode == CHOOSE_MORE_PICTURE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");

            // Multi-picked paths are only logged here and are not passed to the view model.
            for (String s : pathList) {
                AppLog.debug(TAG, s + "\n");
            }
        }
    }
}

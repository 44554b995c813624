// Stand-in for ImageSelector (com.yuyh.library.imgsel), which no registry serves:
// only what this app calls. The gallery and camera are handed to the system's picker and camera.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * 图片选择/拍照入口；结果以 extra "result" 返回（拍照为 String 路径，选图为 ArrayList<String>）
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    //系统选择器自己显示图片，加载器只保存
    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    public void toCameraActivity(Activity source, ISCameraConfig config, int requestCode) {
        source.startActivityForResult(new Intent(source, ISCameraActivity.class), requestCode);
    }

    public void toListActivity(Activity source, ISListConfig config, int requestCode) {
        Intent intent = new Intent(source, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_MULTI_SELECT, config.isMultiSelect());
        intent.putExtra(ISListActivity.EXTRA_MAX_NUM, config.getMaxNum());
        source.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片加载
     */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }
}

// Stand-in for ImageSelector (com.yuyh.library.imgsel), which no registry serves:
// only what this app calls.
package com.yuyh.library.imgsel.config;

/**
 * 拍照配置（系统相机，不提供裁剪）
 */
public class ISCameraConfig {

    public static class Builder {

        //不提供裁剪，忽略
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}

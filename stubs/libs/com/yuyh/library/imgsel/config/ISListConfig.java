// Stand-in for ImageSelector (com.yuyh.library.imgsel), which no registry serves:
// only what this app calls.
package com.yuyh.library.imgsel.config;

/**
 * 选图配置；用系统图片选择器，只有 multiSelect / maxNum 起作用，界面样式、裁剪、拍照的设置被忽略
 */
public class ISListConfig {
    private boolean multiSelect;
    private int maxNum = 9;

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}

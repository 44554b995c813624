// Stand-in for UpdateAppUtils (packages update / model / listener), which no registry serves:
// only what this app calls.
package model;

/**
 * 更新配置；只有 force 起作用（强制更新时对话框不能取消），其余只保存
 */
public class UpdateConfig {
    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;
    private boolean force;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}

// Stand-in for UpdateAppUtils (packages update / model / listener), which no registry serves:
// only what this app calls.
package model;

/**
 * 更新对话框样式（对话框为系统 AlertDialog，样式只保存）
 */
public class UiConfig {
    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}

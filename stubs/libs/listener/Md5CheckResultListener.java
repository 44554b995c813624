// Stand-in for UpdateAppUtils (packages update / model / listener), which no registry serves:
// only what this app calls.
package listener;

/**
 * md5 校验结果回调：true 为校验通过
 */
public interface Md5CheckResultListener {
    void onResult(boolean result);
}

// Stand-in for UpdateAppUtils (packages update / model / listener), which no registry serves:
// only what this app calls.
package listener;

/**
 * 下载进度回调（主线程）
 */
public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}

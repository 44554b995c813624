/*
 * A bottom-anchored dialog offering shoot, album and cancel choices. Each choice is forwarded to
 * an OnPictureListener through DoubleClickHelper. It does not call setCancelable(false), so the
 * back key can close it without calling the listener's onCancel.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

public class PictureDialog extends InquireWarningDialog {

    private static final String TAG = "PictureDialog";
    private final OnPictureListener mOnPictureListener;

    private TextView tvAlbum;
    private TextView tvShoot;
    private TextView tvCancel;

    public PictureDialog(Context context, OnPictureListener onPictureListener) {
        super(context, R.style.WidthMustDialog, R.layout.dialog_picture, Constants.DIALOG_BOTTOM);
        mOnPictureListener = onPictureListener;
        // initViews must run before setListeners, so the views exist when the handlers are
        // attached.
        initViews();
        setListeners();
    }

    /**
     * Handlers are attached even when the listener is null; MyClick's null check then turns each
     * press into a no-op.
     */
    private void setListeners() {
        DoubleClickHelper.click(tvShoot, new MyClick(tvShoot));
        DoubleClickHelper.click(tvAlbum, new MyClick(tvAlbum));
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
    }

    private void initViews() {
        tvShoot = findViewById(R.id.tvShoot);
        tvAlbum = findViewById(R.id.tvAlbum);
        tvCancel = findViewById(R.id.tvCancel);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (mOnPictureListener == null) return;
            // Each option maps to one listener method, and none of them dismisses the dialog.
            switch (view.getId()) {
                case R.id.tvShoot: //拍照
                    mOnPictureListener.onShoot();
                    break;

                case R.id.tvAlbum: //相册
                    mOnPictureListener.onAlbum();
                    break;

                case R.id.tvCancel://取消
                    mOnPictureListener.onCancel();
                    break;
            }
        }
    }

    public interface OnPictureListener {
        void onShoot();

        void onAlbum();

        void onCancel();
    }
}

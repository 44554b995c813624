/*
 * A centered confirmation dialog that shows a message and cancel/sure buttons, and reports a press
 * to an OnListener. The title view is looked up, but show sets only the content text. The buttons
 * are wired through DoubleClickHelper only when a listener is given, and setCancelable(false)
 * blocks the back key.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

//说明
public class ConfirmDialog extends InquireWarningDialog {
    private TextView tvTipTitle;
    private TextView tvTipContent;
    private TextView tvCancel;
    private TextView tvSure;

    private final OnListener onListener;

    public ConfirmDialog(Context context, OnListener onListener) {
        super(context, R.style.DefaultDialog, R.layout.dialog_confirm, Constants.DIALOG_CENTER);
        this.onListener = onListener;
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        tvTipTitle = findViewById(R.id.tvTipTitle);
        tvTipContent = findViewById(R.id.tvTipContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvSure = findViewById(R.id.tvSure);

        if (onListener == null) return;
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(String content) {
        show(content, "", "");
    }

    /**
     * The content is always replaced. An empty cancel or sure string leaves the earlier label in
     * place, so custom labels persist when the dialog is reused.
     */
    public void show(String content, String cancel, String sure) {
        tvTipContent.setText(content);
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(sure)) {
            tvSure.setText(sure);
        }
        show();
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (onListener == null) return;

            // Dispatches on the pressed view's id; neither branch dismisses the dialog.
            switch (view.getId()) {

                case R.id.tvCancel:
                    onListener.onCancel();
                    break;

                case R.id.tvSure:
                    onListener.onSure();
                    break;
            }
        }
    }

    public interface OnListener {
        void onCancel();

        void onSure();
    }
}

/*
 * Builds a centered warning dialog that cannot be cancelled, shows a tip message and an optional
 * close label, and passes taps on the close view to a listener. The constructor gives the style,
 * layout and position to the superclass, then looks up the views. A click handler goes on the
 * close view only when a listener was given. Callers set the text through either show overload,
 * which then displays the dialog.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

public class WarnDialog extends InquireWarningDialog {

    private TextView tvTipTitle;
    private TextView tvTipContent;
    private TextView tvClose;
    private final OnListener onListener;

    public WarnDialog(Context context, WarnDialog.OnListener listener) {
        super(context, R.style.DefaultDialog, R.layout.dialog_warn, Constants.DIALOG_CENTER);
        this.onListener = listener;
        // Pressing back or touching outside does not dismiss this dialog.
        setCancelable(false);
        // This runs after the superclass constructor has received dialog_warn, which is where the
        // ids looked up in initViews come from.
        initViews();
    }

    private void initViews() {
        tvTipTitle = findViewById(R.id.tvTipTitle);
        tvTipContent = findViewById(R.id.tvTipContent);
        tvClose = findViewById(R.id.tvClose);
        tvClose.setMovementMethod(ScrollingMovementMethod.getInstance());

        // With a null listener no click handler is attached, so a tap on tvClose reaches nothing
        // here.
        if(onListener == null) {return; }
        DoubleClickHelper.click(tvClose, new MyClick(tvClose));
    }

    public void show(String tip) {
        // Passing an empty string keeps whatever close label the view already shows.
        show(tip, "");
    }

    public void show(String tip, String closeContent) {
        tvTipContent.setText(tip);
        // A null or empty label leaves the current text, for example the layout default or a label
        // from an earlier call.
        if(!TextUtils.isEmpty(closeContent)) {
            tvClose.setText(closeContent);
        }
        show();
    }

    /**
     * Compares the view id with tvClose, so only that view triggers onClose, and it checks the
     * listener again before calling it.
     */
    private class MyClick implements Runnable {
        View view;
        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            if(onListener == null) {return; }
            if(view.getId() == R.id.tvClose) {
                onListener.onClose();
            }
        }
    }

    public interface OnListener {
        void onClose();
    }
}

package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;

import com.ixletia.manage.clubhouse.R;

public class WaitDialog extends InquireWarningDialog {

    public WaitDialog(Context context) {
        super(context, R.style.DefaultDialog, R.layout.dialog_wait, 1);
        setCancelable(false);
        getWindow().getAttributes().dimAmount = 0f;
    }

}

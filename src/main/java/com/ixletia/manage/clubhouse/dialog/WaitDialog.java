/*
 * A centered wait dialog that cannot be canceled and does not dim the screen behind it.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;

public class WaitDialog extends InquireWarningDialog {

    public WaitDialog(Context context) {
        super(context, R.style.DefaultDialog, R.layout.dialog_wait, Constants.DIALOG_CENTER);
        setCancelable(false);
        // The base constructor has already set the dim to 0.7, so this line sets it back to zero
        // after that.
        getWindow().getAttributes().dimAmount = 0f;
    }

}

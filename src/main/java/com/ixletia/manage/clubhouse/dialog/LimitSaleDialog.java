/*
 * A bottom-anchored dialog for choosing LimitSaleInfo entries from a vertical list backed by
 * LimitSaleAdapter. show seeds the adapter with every entry and the already-chosen ones, can
 * relabel the buttons, and then displays the dialog. Sure hands the currently checked entries to
 * the OnListener, and cancel just notifies it. setCancelable(false) means the back key does not
 * close the dialog.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;
import com.ixletia.manage.clubhouse.ui.basis.pro.LimitSaleAdapter;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.ArrayList;
import java.util.List;

//限售
public class LimitSaleDialog extends InquireWarningDialog {
    private TextView tvCancel;
    private TextView tvSure;
    private RecyclerView rvList;

    private LimitSaleAdapter mAdapter;
    private final OnListener onListener;

    public LimitSaleDialog(Context context, OnListener onListener) {
        super(context, R.style.WidthMustDialog, R.layout.dialog_pro_attr, Constants.DIALOG_BOTTOM);
        this.onListener = onListener;
        setCancelable(false);
        // The views are looked up first, because initAdapter attaches the adapter to rvList.
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new LimitSaleAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mAdapter);
    }

    private void initViews() {
        tvCancel = findViewById(R.id.tvCancel);
        tvSure = findViewById(R.id.tvSure);
        // The list id is rvProAttr because this dialog shares the dialog_pro_attr layout with the
        // other list dialogs.
        rvList = findViewById(R.id.rvProAttr);

        // No listener means no click handlers, so the buttons stay inert.
        if (onListener == null) return;
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(List<LimitSaleInfo> all, List<LimitSaleInfo> cks) {
        show(all, cks, "", "");
    }

    /**
     * A null or empty cancel or sure text keeps the current label; the adapter receives the full
     * list and the checked list before the dialog is shown.
     */
    public void show(List<LimitSaleInfo> all, List<LimitSaleInfo> cks, String cancel, String sure) {
        mAdapter.setItems(all, cks);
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

            switch (view.getId()) {

                case R.id.tvCancel:
                    onListener.onCancel();
                    break;

                case R.id.tvSure:
                    // The selection is rebuilt from the adapter's isChecked flags on each press.
                    // For example, with three entries of which the second is checked, the listener
                    // gets a one-item list; with none checked, it gets an empty list. The dialog
                    // stays open.
                    List<LimitSaleInfo> list = new ArrayList<>();
                    for (LimitSaleInfo info : mAdapter.getItems()) {
                        if (info.isChecked()) {
                            list.add(info);
                        }
                    }
                    onListener.onSure(list);
                    break;
            }
        }
    }

    public interface OnListener {
        void onCancel();

        void onSure(List<LimitSaleInfo> infoList);
    }
}

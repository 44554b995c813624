/*
 * RecyclerView adapter that shows each LimitSaleInfo as a checkbox labelled with its nr. The
 * checked state is kept in the items: binding reads it, and a click writes it back. setItems
 * refills the list from a full list and marks the entries whose bm appears in a second list.
 * getItems returns the same list, so a caller reads the selections from the item flags.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;

import java.util.List;

/**
 * 限售多选适配器（LimitSaleDialog）
 */
public class LimitSaleAdapter extends RecyclerView.Adapter<LimitSaleAdapter.ViewHolder> {
    private static final String TAG = "LimitSaleAdapter";

    /**
     * This is the caller's own list, not a copy. setItems clears and refills it, so the caller's
     * reference sees every change.
     */
    private final List<LimitSaleInfo> items;

    public LimitSaleAdapter(List<LimitSaleInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LimitSaleInfo item = items.get(position);
        holder.cbCheck.setText(item.getNr());
        holder.cbCheck.setChecked(item.isChecked());
        // The listener is set again on each bind because holders are reused, so it targets the
        // item now shown. The CheckBox has already toggled by the time the listener runs, so
        // isChecked() gives the new state.
        holder.cbCheck.setOnClickListener(view -> {
            item.setChecked(holder.cbCheck.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbCheck;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cbCheck);
        }
    }

    /**
     * 显示全部项，已选的（按编码匹配）打勾
     *
     * @param all     全部
     * @param checked 已选
     */
    public void setItems(List<LimitSaleInfo> all, List<LimitSaleInfo> checked) {
        items.clear();
        for (LimitSaleInfo info : all) {
            // Resets any flag left from an earlier call before matching against checked.
            info.setChecked(false);
            for (LimitSaleInfo ck : checked) {
                // Matches by code (bm), not by the displayed nr text. Two null codes count as
                // equal under TextUtils.equals, so a null-coded entry is ticked if checked also
                // has one.
                if (TextUtils.equals(info.getBm(), ck.getBm())) {
                    info.setChecked(true);
                    break;
                }
            }
            items.add(info);
        }
        // The list may change completely, so a full refresh is used.
        notifyDataSetChanged();
    }

    public List<LimitSaleInfo> getItems() {
        return items;
    }
}

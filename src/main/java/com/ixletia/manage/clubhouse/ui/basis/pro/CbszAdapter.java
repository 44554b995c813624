/*
 * RecyclerView adapter that shows each CbszInfo as a checkbox labelled with its cbmc. The checked
 * state is kept in the items themselves: binding reads it, and a click writes it back. setItems
 * refills the list from a full list and marks the entries whose name appears in a second list.
 * getItems returns that same list, so a caller reads the current selections straight from the item
 * flags.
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
import com.ixletia.manage.clubhouse.data.bean.CbszInfo;

import java.util.List;

/**
 * 餐标多选适配器（CbszDialog）
 */
public class CbszAdapter extends RecyclerView.Adapter<CbszAdapter.ViewHolder> {
    private static final String TAG = "CbszAdapter";

    /**
     * This is the caller's own list, not a copy. setItems clears and refills it, so the caller's
     * reference sees every change.
     */
    private final List<CbszInfo> items;

    public CbszAdapter(List<CbszInfo> items) {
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
        CbszInfo item = items.get(position);
        holder.cbCheck.setText(item.getCbmc());
        holder.cbCheck.setChecked(item.isChecked());
        // The listener is set again on each bind because holders are reused, so it always updates
        // the item now shown. A CheckBox toggles before it calls its click listener, so
        // isChecked() already holds the new state.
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
     * 显示全部项，已选的（按名称匹配）打勾
     *
     * @param all     全部
     * @param checked 已选
     */
    public void setItems(List<CbszInfo> all, List<CbszInfo> checked) {
        items.clear();
        for (CbszInfo info : all) {
            // Clears any flag left from an earlier call, so only entries found in checked this
            // time end up ticked.
            info.setChecked(false);
            for (CbszInfo ck : checked) {
                // Matches by name only. TextUtils.equals treats two nulls as equal, so an entry
                // with a null cbmc is ticked if checked also has one with a null name.
                if (TextUtils.equals(info.getCbmc(), ck.getCbmc())) {
                    info.setChecked(true);
                    break;
                }
            }
            items.add(info);
        }
        // The whole list may change size and content, so a full refresh is used instead of
        // item-level notifications.
        notifyDataSetChanged();
    }

    public List<CbszInfo> getItems() {
        return items;
    }
}

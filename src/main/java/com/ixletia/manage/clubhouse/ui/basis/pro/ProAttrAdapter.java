/*
 * Shows attribute options as a multi-select list of check boxes, each bound to one ProAttrInfo
 * whose checked flag the adapter both reads and writes. setItems rebuilds the held list from a
 * full list plus a selection, and each tap copies the box state back into its item before
 * notifying the listener, so getItems reflects the current selection.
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
import com.ixletia.manage.clubhouse.data.bean.ProAttrInfo;

import java.util.List;

/**
 * 商品属性多选适配器（ProAttrDialog）
 */
public class ProAttrAdapter extends RecyclerView.Adapter<ProAttrAdapter.ViewHolder> {
    private static final String TAG = "ProAttrAdapter";

    /**
     * Held by reference and refilled in place, so the list the caller passed in is the one that
     * changes.
     */
    private final List<ProAttrInfo> items;
    private final MenuItemClickListener listener;

    public ProAttrAdapter(List<ProAttrInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProAttrInfo item = items.get(position);
        holder.cbCheck.setText(item.getNr());
        holder.cbCheck.setChecked(item.isChecked());
        // A CheckBox flips its own state before the click listener runs, so isChecked here is
        // already the new value.
        holder.cbCheck.setOnClickListener(view -> {
            item.setChecked(holder.cbCheck.isChecked());
            listener.onItemClicked(item, position);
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

    public interface MenuItemClickListener {
        void onItemClicked(ProAttrInfo data, int pos);
    }

    /**
     * 显示全部项，已选的（按编码匹配）打勾
     *
     * @param all     全部
     * @param checked 已选
     */
    public void setItems(List<ProAttrInfo> all, List<ProAttrInfo> checked) {
        // all must not be the same list object as items, because clearing first would empty it
        // before the loop reads it.
        items.clear();
        for (ProAttrInfo info : all) {
            // Reset first so a flag left from an earlier call does not survive. Matching uses
            // TextUtils.equals on bm, so two null codes count as a match; e.g. all with codes A,
            // B, C and checked with B gives false, true, false.
            info.setChecked(false);
            for (ProAttrInfo ck : checked) {
                if (TextUtils.equals(info.getBm(), ck.getBm())) {
                    info.setChecked(true);
                    break;
                }
            }
            items.add(info);
        }
        notifyDataSetChanged();
    }

    public List<ProAttrInfo> getItems() {
        return items;
    }
}

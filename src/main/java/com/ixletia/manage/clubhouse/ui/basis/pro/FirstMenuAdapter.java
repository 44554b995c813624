/*
 * RecyclerView adapter for the first-level product category list. Each row shows lbmc and is
 * styled from the item's checked flag. A click is passed through DoubleClickHelper to the listener
 * along with the position. select clears every flag, sets one and refreshes, so at most one row
 * looks selected after it runs. setItems replaces the contents of the caller's list in place.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;

import java.util.List;

/**
 * 产品分类一级菜单适配器
 */
public class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.ViewHolder> {
    private static final String TAG = "FirstMenuAdapter";

    private final MenuItemClickListener listener;
    /**
     * This is the caller's list, not a copy. setItems clears and refills it in place.
     */
    private final List<ProCateInfo> items;

    public FirstMenuAdapter(List<ProCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FirstMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_first_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FirstMenuAdapter.ViewHolder holder, final int position) {
        final ProCateInfo item = items.get(position);

        holder.menuName.setText(item.getLbmc());
        // Each branch sets the text style, the background and the tab visibility. Holders are
        // recycled, so skipping any of these would leave the previous row's look on a reused view.
        if (item.isChecked()) {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.white));

            holder.tab.setVisibility(View.VISIBLE);
        } else {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Un_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.gray_f2f5f5));

            holder.tab.setVisibility(View.GONE);
        }

        // The position is captured at bind time and passed to the listener together with the item.
        DoubleClickHelper.click(holder.itemView, v -> {
            listener.onItemClicked(item, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuName;
        private final View tab;

        ViewHolder(View itemView) {
            super(itemView);

            this.menuName = itemView.findViewById(R.id.menuName);
            this.tab = itemView.findViewById(R.id.tab);
        }
    }

    /**
     * Replaces the contents but keeps the same list object. The checked flags come from the new
     * items exactly as they arrive.
     */
    public void setItems(List<ProCateInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo item, int position);
    }

    //只选中一项（列表可能已被 setItems 替换，全部取消后再选中）
    public void select(int position) {
        // Every flag is cleared first, so only one entry stays selected. A flag left over in an
        // item passed to setItems is cleared here too.
        for (ProCateInfo item : items) {
            item.setChecked(false);
        }
        // position must be a valid index into the current list, or get throws
        // IndexOutOfBoundsException. Example: with 4 categories, select(2) leaves only index 2
        // checked.
        this.items.get(position).setChecked(true);
        notifyDataSetChanged();
    }
}

/*
 * Lists product categories by name for tapping and for drag reordering. setItems and setSortIcon
 * refresh the whole list, swap exchanges the xl sort numbers of two entries, and the view holder
 * changes its background while it is picked up. A reorder screen can therefore toggle the drag
 * handles, let items be swapped, then read the updated numbers back through getItems.
 */
package com.ixletia.manage.clubhouse.ui.basis.procate;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.List;

public class ProCateListAdapter extends RecyclerView.Adapter<ProCateListAdapter.ViewHolder> {

    private final List<ProCateInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Drives the drag-handle icon on every row; changed only through setSortIcon, which rebinds
     * all rows.
     */
    private boolean isShowSortIcon = false;

    public ProCateListAdapter(List<ProCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProCateInfo proCateInfo = items.get(position);
        holder.tvProCateName.setText(proCateInfo.getLbmc());
        // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift when sort
        // mode toggles.
        holder.ivSort.setVisibility(isShowSortIcon ? View.VISIBLE : View.INVISIBLE);
        DoubleClickHelper.click(holder.itemView, v -> {
            // listener may be null, in which case a tap is ignored.
            if (listener != null) {
                listener.onItemClicked(proCateInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProCateInfo> items) {
        // The argument is copied into the held list, so passing that same list object would clear
        // it before the copy and leave it empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ProCateInfo> getItems() {
        return items;
    }

    public void setSortIcon(boolean isShowSortIcon) {
        this.isShowSortIcon = isShowSortIcon;
        notifyDataSetChanged();
    }

    //交换Item的排序号
    public void swap(int firstPosition, int secondPosition) {
        // Only the xl values trade places; list order is untouched and nothing is notified, so the
        // caller moves the rows itself. E.g. xl 3 at the first position and 5 at the second become
        // 5 and 3.
        int temFirstPos = items.get(firstPosition).getXl();
        items.get(firstPosition).setXl(items.get(secondPosition).getXl());
        items.get(secondPosition).setXl(temFirstPos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {

        private final TextView tvProCateName;
        private final ImageView ivSort;

        ViewHolder(View itemView) {
            super(itemView);
            tvProCateName = itemView.findViewById(R.id.tvProCateName);
            ivSort = itemView.findViewById(R.id.ivSort);
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row being dragged; onItemClear restores white.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo proCateInfo);
    }
}

/*
 * Lists time-slot settings by name with a start and end time, for tapping and drag reordering.
 * setItems and setSortIcon rebind every row, swap exchanges the pxh sort numbers of two entries,
 * and getItems hands back the live list so the caller can save the new order.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.List;

public class SbSettingListAdapter extends RecyclerView.Adapter<SbSettingListAdapter.ViewHolder> {
    private final List<SbSettingInfo> items;
    /**
     * Shared by every row; false until setSortIcon turns the drag icons on.
     */
    private boolean isShowSortIcon = false;
    private final MenuItemClickListener listener;

    public SbSettingListAdapter(List<SbSettingInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the taste row layout; its tvDycp view has no use here and is hidden on each bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SbSettingInfo info = items.get(position);
        holder.tvName.setText(info.getMc());
        // kssj and jssj go through DateUtils.utcToString, so a server value such as "2020-01-01
        // 08:30:00" shows as "08:30", null shows as empty and an unparseable value shows as sent;
        // the row reads e.g. "08:30 - 14:00".
        holder.tvCateValue.setText(DateUtils.utcToString(info.getKssj(), DateUtils.HHMM) + " - " + DateUtils.utcToString(info.getJssj(), DateUtils.HHMM));
        // INVISIBLE keeps the view's space in the row layout.
        holder.tvDycp.setVisibility(View.INVISIBLE);
        holder.ivSort.setVisibility(isShowSortIcon ? View.VISIBLE : View.INVISIBLE);
        DoubleClickHelper.click(holder.itemView, v -> {
            // With no listener, taps do nothing.
            if (listener != null) {
                listener.onItemClicked(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SbSettingInfo> list) {
        // The held list is cleared and then refilled, so the argument must be a different list
        // object.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<SbSettingInfo> getItems() {
        return items;
    }

    public void setSortIcon(boolean isShow) {
        isShowSortIcon = isShow;
        notifyDataSetChanged();
    }

    //交换Item的排序号
    public void swap(int firstPosition, int secondPosition) {
        // Trades the pxh values only; rows stay where they are and nothing is redrawn. E.g. pxh 1
        // and 4 become 4 and 1.
        int temp1 = items.get(firstPosition).getPxh();
        items.get(firstPosition).setPxh(items.get(secondPosition).getPxh());
        items.get(secondPosition).setPxh(temp1);
    }

    public interface MenuItemClickListener {
        void onItemClicked(SbSettingInfo item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvCateValue;
        private final TextView tvDycp;
        private final ImageView ivSort;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCateValue = itemView.findViewById(R.id.tvCateValue);
            tvDycp = itemView.findViewById(R.id.tvDycp);
            ivSort = itemView.findViewById(R.id.ivSort);
        }
    }
}

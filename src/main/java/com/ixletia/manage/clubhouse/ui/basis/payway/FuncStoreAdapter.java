/*
 * RecyclerView adapter that lists PayWayStoreInfo rows showing the getBmmc and getBmbh texts and a
 * delete icon. Delete taps go to MenuItemClickListener along with the item and its bound position.
 * setItems replaces the contents of the constructor's list in place, and getItems returns that
 * same list. setIsEnable enables or disables every delete icon and rebinds all rows.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.PayWayStoreInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class FuncStoreAdapter extends RecyclerView.Adapter<FuncStoreAdapter.ViewHolder> {

    private static final String TAG = "FuncStoreAdapter";

    private final List<PayWayStoreInfo> items;
    private final MenuItemClickListener listener;
    private boolean isEnable = true;

    public FuncStoreAdapter(List<PayWayStoreInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_way_store, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayWayStoreInfo info = items.get(position);

        holder.tvStoreName.setText(StringUtil.returnNotNull(info.getBmmc()));
        holder.tvDepartNoValue.setText(StringUtil.returnNotNull(info.getBmbh()));

        // Applied again on every bind, so recycled rows reflect the current isEnable value.
        holder.ivDelete.setEnabled(isEnable);

        // The listener is called without a null check, so callers must pass a non-null listener to
        // the constructor.
        DoubleClickHelper.click(holder.ivDelete, view -> listener.onItemDeleteClicked(info, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvStoreName;
        private final TextView tvDepartNoValue;

        private final ImageView ivDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvDepartNoValue = itemView.findViewById(R.id.tvDepartNoValue);
            ivDelete= itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(PayWayStoreInfo info, int position);
    }

    public void setItems(List<PayWayStoreInfo> list) {
        // Clears the list, then copies into it; list must be a different object from the backing
        // list, or the adapter ends up empty.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<PayWayStoreInfo> getItems() {
        // Live backing list, not a copy; edits need a notify call before they show.
        return items;
    }

    /**
     * 是否可删除
     *
     * @param enable
     */
    public void setIsEnable(boolean enable) {
        // A full data-set change makes every visible row rebind and pick up the new enabled state.
        isEnable = enable;
        notifyDataSetChanged();
    }
}

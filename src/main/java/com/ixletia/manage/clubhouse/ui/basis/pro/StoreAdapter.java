/*
 * Lists the stores a product applies to, one row per ProStoreInfo, showing name, department
 * number, a price formatted by MoneyUtils, support text and a toggle image. Taps on a row and taps
 * on its delete icon go to separate callbacks on MenuItemClickListener, each with the item and its
 * bound position. setIsEnable sets one flag that every bind copies onto the delete icon's enabled
 * state. setItems refills the constructor's list in place. Both methods rebind all rows.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.MoneyUtils;

import java.util.List;

/**
 * 适用门店产品列表适配器
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private static final String TAG = "StoreAdapter";

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvStoreName;
        private final TextView tvDepartNoValue;
        private final TextView tvSalePriceValue;
        private final TextView tvSupportBusinessValue;
        private final ImageView ivIsDisableSaleValue;
        private final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvDepartNoValue = itemView.findViewById(R.id.tvDepartNoValue);
            tvSalePriceValue = itemView.findViewById(R.id.tvSalePriceValue);
            tvSupportBusinessValue = itemView.findViewById(R.id.tvSupportBusinessValue);
            ivIsDisableSaleValue = itemView.findViewById(R.id.ivIsDisableSaleValue);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    private final List<ProStoreInfo> items;
    private final MenuItemClickListener listener;

    /**
     * Copied onto each row's delete icon at bind time; starts as true.
     */
    private boolean isEnable=true;

    public StoreAdapter(List<ProStoreInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pro_store, parent, false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProStoreInfo item = items.get(position);
        holder.tvStoreName.setText(item.getBmmc());
        holder.tvDepartNoValue.setText(item.getBmbh());
        holder.tvSalePriceValue.setText(MoneyUtils.getChineseMoney(item.getXsjg()));
        holder.tvSupportBusinessValue.setText(Helper.getSupportText(item.getSfwx()));
        // Only the exact string "1" shows toggle_on; null, empty or any other value shows
        // toggle_off. Both branches set an image, so a recycled row never keeps the previous row's
        // toggle.
        if (item.getHlbmbh()!=null&&item.getHlbmbh().equals("1")) {
            holder.ivIsDisableSaleValue.setImageDrawable(Helper.getDrawable(holder.ivIsDisableSaleValue.getContext(), R.drawable.toggle_on));
        } else {
            holder.ivIsDisableSaleValue.setImageDrawable(Helper.getDrawable(holder.ivIsDisableSaleValue.getContext(), R.drawable.toggle_off));
        }

        // Set on every bind, so once setIsEnable has rebound the rows, each delete icon reflects
        // the current flag.
        holder.ivDelete.setEnabled(isEnable);

        // The whole row and the delete icon inside it get separate handlers, and both pass the
        // position from this bind.
        DoubleClickHelper.click(holder.itemView, view -> {
            listener.onItemClicked(item, position);
        });

        DoubleClickHelper.click(holder.ivDelete, view -> {
            listener.onItemDeleteClicked(item, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(ProStoreInfo data, int position);

        void onItemClicked(ProStoreInfo data, int position);
    }

    public void setItems(List<ProStoreInfo> data) {
        // The constructor's list is cleared and refilled, not replaced, so a caller sharing it
        // sees the change.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public List<ProStoreInfo> getItems() {
        return items;
    }

    /**
     * The flag is read only in onBindViewHolder, so visible rows would keep the old enabled state
     * without this full rebind.
     */
    public void setIsEnable(boolean enable){
        isEnable=enable;
        notifyDataSetChanged();
    }
}

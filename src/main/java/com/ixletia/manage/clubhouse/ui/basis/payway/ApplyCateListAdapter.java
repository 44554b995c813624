/*
 * RecyclerView adapter that shows each PayWaySyfwInfo's getNr text in a row with a delete icon,
 * and sends delete taps to MenuItemClickListener with the item and its position. The adapter keeps
 * the list passed to the constructor and changes it in place in setItems, so the caller's list and
 * getItems share the same contents. setIsEnable turns every delete icon on or off at once and
 * rebinds all rows.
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
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.List;

public class ApplyCateListAdapter extends RecyclerView.Adapter<ApplyCateListAdapter.ViewHolder> {

    private static final String TAG = "ApplyCateListAdapter";

    private final List<PayWaySyfwInfo> items;
    private final MenuItemClickListener listener;
    /**
     * One flag shared by every row; it starts true, so delete icons stay enabled until
     * setIsEnable(false) is called.
     */
    private boolean isEnable = true;

    public ApplyCateListAdapter(List<PayWaySyfwInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apply_cate, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayWaySyfwInfo info = items.get(position);

        holder.tvProCateName.setText(info.getNr());

        // Applied again on each bind, because a recycled holder keeps whatever state its previous
        // row gave it.
        holder.ivDelete.setEnabled(isEnable);
        // 点击删除
        DoubleClickHelper.click(holder.ivDelete, view -> {
            // A null listener turns the tap into a no-op.
            if (listener != null) {
                this.listener.onItemDelete(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProCateName;
        private final ImageView ivDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProCateName = itemView.findViewById(R.id.tvProCateName);
            ivDelete= itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface MenuItemClickListener {
        /**
         * 点击删除
         * @param info
         * @param position
         */
        void onItemDelete(PayWaySyfwInfo info, int position);
    }

    /**
     * 数据更新
     * @param list
     */
    public void setItems(List<PayWaySyfwInfo> list) {
        // Clears the list, then copies into it, so list must be a different object; passing the
        // list from getItems would leave the adapter empty.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     * @return
     */
    public List<PayWaySyfwInfo> getItems() {
        // Returns the live backing list, not a copy; changes to it appear on screen only after a
        // notify call.
        return items;
    }

    /**
     * 是否可删除
     *
     * @param enable
     */
    public void setIsEnable(boolean enable) {
        isEnable = enable;
        notifyDataSetChanged();
    }
}

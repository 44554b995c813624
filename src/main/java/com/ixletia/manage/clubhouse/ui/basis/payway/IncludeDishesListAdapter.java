/*
 * RecyclerView adapter that lists PayWaySyfwInfo entries as rows with a cover image, the getNr,
 * getLbmc and getDw texts, and a delete icon. Glide loads each cover from a fixed prefix joined
 * with getQnurl and applies GlideRoundTransform with 3 dp converted to pixels. When a listener is
 * set, delete taps reach MenuItemClickListener with the item and its position. The constructor's
 * list is the backing store: setItems refills it in place, getItems returns it, and setIsEnable
 * toggles every delete icon.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;

import java.util.List;

public class IncludeDishesListAdapter extends RecyclerView.Adapter<IncludeDishesListAdapter.ViewHolder> {

    private static final String TAG = "IncludeDishesListAdapter";

    private final List<PayWaySyfwInfo> items;
    private final MenuItemClickListener listener;
    private boolean isEnable = true;

    public IncludeDishesListAdapter(List<PayWaySyfwInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_include_dishes, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayWaySyfwInfo info = items.get(position);

        // Glide's into() replaces any earlier load still pending on this recycled ImageView, so a
        // reused row does not show an older row's cover.
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.cdn.example/" + info.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3)))
                .into(holder.ivProductCover);

        holder.tvProductName.setText(info.getNr());
        holder.tvCateNameValue.setText(info.getLbmc());
        holder.tvUnitValue.setText(info.getDw());

        // Set again on every bind, since holders are recycled between rows.
        holder.ivDelete.setEnabled(isEnable);
        // 点击删除
        DoubleClickHelper.click(holder.ivDelete, view -> {
            // With no listener, the tap does nothing.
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

        private final TextView tvProductName;
        private final TextView tvCateNameValue;
        private final TextView tvUnitValue;

        private final ImageView ivProductCover;
        private final ImageView ivDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvCateNameValue = itemView.findViewById(R.id.tvCateNameValue);
            tvUnitValue = itemView.findViewById(R.id.tvUnitValue);

            ivProductCover = itemView.findViewById(R.id.ivProductCover);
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
        // Clears, then copies; passing the list returned by getItems would leave the adapter
        // empty.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     * @return
     */
    public List<PayWaySyfwInfo> getItems() {
        // The same object the adapter renders from; call a notify method after changing it.
        return items;
    }

    /**
     * 是否可删除
     *
     * @param enable
     */
    public void setIsEnable(boolean enable) {
        // Notifying a full data-set change rebinds every visible row, so the new enabled state
        // appears at once.
        isEnable = enable;
        notifyDataSetChanged();
    }
}

/*
 * Shows TasteDydpInfo rows, each with a rounded cover image, a name, a category, a unit and a
 * delete icon. The delete icon reports its row back through MenuItemClickListener. The list passed
 * to the constructor is kept by reference: setItems replaces its contents in place and redraws
 * every row. setIsEnable flips one flag that every bind applies to the delete icon.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.TasteDydpInfo;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class DydpAdapter extends RecyclerView.Adapter<DydpAdapter.ViewHolder> {
    private static final String TAG = "DydpAdapter";

    private final MenuItemClickListener listener;
    /**
     * Held by reference, so the caller's list and the adapter's list are the same object.
     */
    private final List<TasteDydpInfo> items;

    /**
     * One flag shared by all rows; it is applied on each bind, not stored per item.
     */
    private boolean isEnable = true;

    public DydpAdapter(List<TasteDydpInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DydpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_taste_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DydpAdapter.ViewHolder holder, final int position) {
        final TasteDydpInfo item = items.get(position);

        // The image address is a fixed host prefix followed by getQnurl. Corners are rounded by
        // 3dp converted to pixels for this device, and a failed load falls back to
        // ic_default_image.
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.cdn.example/" + item.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3)))
                .error(R.drawable.ic_default_image)
                .into(holder.ivProductCover);

        holder.tvProductName.setText(item.getXmmc());
        // returnNotNull guards the category and unit text; the name is set as is.
        holder.tvCateValue.setText(StringUtil.returnNotNull(item.getLbmc()));
        holder.tvUnitValue.setText(StringUtil.returnNotNull(item.getDw()));

        holder.ivDelete.setEnabled(isEnable);
        // The position is captured at bind time. A null listener means delete taps do nothing.
        DoubleClickHelper.click(holder.ivDelete, v -> {
            if (listener != null) {
                listener.onItemDeleteClicked(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //商品名称
        private final TextView tvProductName;
        //类别值
        private final TextView tvCateValue;
        //单位值
        private final TextView tvUnitValue;
        //商品封面
        private final ImageView ivProductCover;
        //删除
        private final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);

            this.tvProductName = itemView.findViewById(R.id.tvProductName);
            this.tvCateValue = itemView.findViewById(R.id.tvCateValue);
            this.tvUnitValue = itemView.findViewById(R.id.tvUnitValue);

            this.ivProductCover = itemView.findViewById(R.id.ivProductCover);
            this.ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Clears and refills the constructor's list, so the caller's original list changes too. A full
     * notifyDataSetChanged rebinds every row.
     */
    public void setItems(List<TasteDydpInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(TasteDydpInfo item, int position);
    }

    public List<TasteDydpInfo> getItems() {
        return items;
    }

    /**
     * Rebinding every row is what carries the new flag to the delete icons already on screen.
     */
    public void setIsEnable(boolean enable) {
        isEnable = enable;
        this.notifyDataSetChanged();
    }
}

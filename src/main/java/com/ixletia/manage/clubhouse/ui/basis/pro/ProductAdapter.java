/*
 * Binds a list of products to RecyclerView rows showing a cover image, name, category and product
 * group. Row taps are forwarded to a MenuItemClickListener together with the tapped product. The
 * adapter owns its list and redraws every row on setItems.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private static final String TAG = "ProductAdapter";

    /**
     * Backing list owned by the adapter; setItems changes its contents in place and never replaces
     * the reference.
     */
    private final List<ProductInfo> items;
    private final MenuItemClickListener listener;

    public ProductAdapter(List<ProductInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate((R.layout.item_product), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ProductInfo item = items.get(position);

        // Glide loads the cover from a fixed host path plus getQnurl. Its corners are rounded by 3
        // dp, converted to pixels for the device, and empty_pic is shown if loading fails.
        Glide.with(holder.itemView.getContext())
                .load("http://img.example/" + item.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3.0F)))
                .error(R.drawable.empty_pic)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(item.getXmmc());
        // Each label is a string resource prefix followed by the value. The group value passes
        // through StringUtil.returnNotNull before it is appended.
        holder.tvCateName.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.cate_mao) + item.getLbmc());
        holder.tvProGroup.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.pro_group_mao) + StringUtil.returnNotNull(item.getProgroup()));
        // The item captured here is the one bound at this position, so a recycled row reports the
        // product it currently shows.
        DoubleClickHelper.click(holder.itemView, () -> {
            listener.onItemClicked(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given elements into the owned list and redraws all rows with
     * notifyDataSetChanged; no diffing is done.
     */
    public void setItems(List<ProductInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so a caller's edits change what the adapter shows after the
     * next notify.
     */
    public List<ProductInfo> getItems() {
        return items;
    }

    /**
     * Looks up the row's views once at creation, so binding does no findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProductName;
        private final TextView tvCateName;
        private final TextView tvProGroup;
        private final ImageView ivProductCover;

        ViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvCateName = view.findViewById(R.id.tvCateName);
            tvProGroup = view.findViewById(R.id.tvProGroup);
            ivProductCover = view.findViewById(R.id.ivProductCover);
        }
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProductInfo model);
    }
}

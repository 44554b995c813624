/*
 * Binds a list of ProductInfo rows into the item_set_meal layout for a RecyclerView. Each row gets
 * a Glide-loaded cover plus name, number, category and group text, each label prefixed from string
 * resources. The adapter keeps the list it is given rather than a copy, and setItems refills that
 * same list in place, so getItems and the caller see one shared list. A per-row checkbox reflects
 * each item's select flag only while more mode (set by setMore) is on. Row clicks go to
 * MenuItemClickListener with the bound item and its position.
 */
package com.ixletia.manage.clubhouse.ui.common.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class ProSelectListAdapter extends RecyclerView.Adapter<ProSelectListAdapter.ViewHolder> {
    private static final String TAG = "ProSelectAdapter";

    /**
     * Held by reference and refilled in place by setItems, so the list passed to the constructor
     * must be mutable.
     */
    private final List<ProductInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Multi-select mode. setMore changes it without notifying, so only rows bound afterwards pick
     * up the new checkbox visibility.
     */
    private boolean isMore = false;

    public interface MenuItemClickListener {
        void onItemClicked(ProductInfo data, int position);
    }

    public ProSelectListAdapter(List<ProductInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_meal, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductInfo itemData = items.get(position);
        // The image path is a fixed prefix plus qnurl, with returnNotNull guarding a null qnurl.
        // Corners are rounded by 3 dp converted to pixels, and empty_pic is shown when loading
        // fails.
        Glide.with(holder.itemView.getContext())
                .load("http://img.example/" + StringUtil.returnNotNull(itemData.getQnurl()))
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3.0F)))
                .error(R.drawable.empty_pic)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(itemData.getXmmc());
        // Each label is the resource prefix concatenated with the raw field, so a null tm or lbmc
        // shows as the text "null" after the prefix.
        holder.tvNo.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.no_mao) + itemData.getTm());
        holder.tvCateName.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.cate_mao) + itemData.getLbmc());
        holder.tvSupportBus.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.pro_group_mao) + StringUtil.returnNotNull(itemData.getProgroup()));

        // Outside multi-select mode the checkbox is GONE rather than INVISIBLE, so it takes no
        // space. Its checked state is still set on every bind, so a recycled row never keeps the
        // previous item's tick.
        holder.cbSelect.setVisibility(isMore ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(itemData.isSelect());
        // The item and position are captured at bind time; the listener receives the position the
        // row had when it was last bound.
        DoubleClickHelper.click(holder.itemView, v -> listener.onItemClicked(itemData, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and refills the held list instead of replacing the reference, then redraws every row.
     */
    public void setItems(List<ProductInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ProductInfo> getItems() {
        return items;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById work.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProductName;
        private final CheckBox cbSelect;
        private final TextView tvCateName;
        private final TextView tvSupportBus;
        private final ImageView ivProductCover;
        private final TextView tvNo;

        ViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvCateName = itemView.findViewById(R.id.tvCateName);
            tvSupportBus = itemView.findViewById(R.id.tvSupportBus);
            ivProductCover = itemView.findViewById(R.id.ivProductCover);
            tvNo = itemView.findViewById(R.id.tvNo);
            cbSelect = itemView.findViewById(R.id.cbSelect);
        }
    }
}

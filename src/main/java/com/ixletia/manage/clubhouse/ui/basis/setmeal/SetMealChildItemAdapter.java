/*
 * Shows the child items of a set meal as rows with a cover image, name, quantity and unit, unit
 * price, a computed subtotal, a toggle icon and a delete icon. A tap on a row and a tap on its
 * delete icon go to separate listener methods, each with the row's position. A single isEnable
 * flag, changed through setIsEnable, decides whether the delete icons are enabled. Both
 * setIsEnable and setItems refresh every row, so the flag and the positions captured in the click
 * handlers stay current.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.SetMealChildItemInfo;
import com.ixletia.manage.clubhouse.utils.BigDecimalUtils;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.MoneyUtils;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class SetMealChildItemAdapter extends RecyclerView.Adapter<SetMealChildItemAdapter.ViewHolder> {

    private static final String TAG = "SetMealChildItemAdapter";

    /**
     * Both callbacks pass the position captured at the last bind, which the caller can use to edit
     * or remove the matching list entry.
     */
    public interface MenuItemClickListener {
        void onItemClicked(SetMealChildItemInfo setMealChildItemInfo, int position);

        void onItemDeleteClicked(SetMealChildItemInfo setMealChildItemInfo, int position);
    }

    private final List<SetMealChildItemInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Starts true, so delete icons are enabled until setIsEnable(false) is called.
     */
    private boolean isEnable = true;

    public SetMealChildItemAdapter(List<SetMealChildItemInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_meal_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SetMealChildItemInfo setMealChildItemInfo = items.get(position);
        // Unlike SetMealAdapter, qnurl is appended without StringUtil.returnNotNull, and
        // ic_default_image is the fallback when a load fails.
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.media.example/" + setMealChildItemInfo.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3)))
                .error(R.drawable.ic_default_image)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(setMealChildItemInfo.getXmmc1());
        holder.tvTotalStorageValue.setText(StringUtil.returnNotNull(setMealChildItemInfo.getSl()));
        holder.tvTotalStorageUnit.setText(StringUtil.returnNotNull(setMealChildItemInfo.getDw1()));
        holder.tvPriceValue.setText(StringUtil.returnNotNull(setMealChildItemInfo.getDj()));
        // The price unit label is the currency sign 元 followed by dw1, so the unit price reads as
        // yuan per unit.
        holder.tvPriceUnit.setText("元/" + StringUtil.returnNotNull(setMealChildItemInfo.getDw1()));
        // The subtotal is recomputed on each bind rather than read from the bean. It is sl
        // multiplied by dj, each parsed by BigDecimalUtils.fmtString and multiplied by
        // safeMultiply, then formatted by MoneyUtils.removeAmtLastZero, so it follows the quantity
        // and price shown in the same row.
        holder.tvSubtotalValue.setText(MoneyUtils
                .removeAmtLastZero(BigDecimalUtils.safeMultiply(
                        BigDecimalUtils.fmtString(setMealChildItemInfo.getSl()),
                        BigDecimalUtils.fmtString(setMealChildItemInfo.getDj()))));
        // Only the exact string 1 turns the icon on, and null, empty or any other value shows
        // toggle_off. The null check comes first so equals is never called on null.
        if (setMealChildItemInfo.getBz() != null && setMealChildItemInfo.getBz().equals("1")) {
            holder.ivTczxValue.setImageDrawable(Helper.getDrawable(holder.ivTczxValue.getContext(),
                    R.drawable.toggle_on));
        } else {
            holder.ivTczxValue.setImageDrawable(Helper.getDrawable(holder.ivTczxValue.getContext(),
                    R.drawable.toggle_off));
        }
        // Only the delete icon follows isEnable, and the row click below is registered regardless
        // of the flag.
        holder.ivDelete.setEnabled(isEnable);

        // position is the index at bind time. Because setItems and setIsEnable rebind all rows
        // through notifyDataSetChanged, it matches the list after those calls.
        DoubleClickHelper.click(holder.itemView, view -> listener.onItemClicked(setMealChildItemInfo, position));
        DoubleClickHelper.click(holder.ivDelete, view -> listener.onItemDeleteClicked(setMealChildItemInfo, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refills the same backing list in place and rebinds every row, which also refreshes the
     * positions held by the click handlers.
     */
    public void setItems(List<SetMealChildItemInfo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public List<SetMealChildItemInfo> getItems() {
        return this.items;
    }

    /**
     * notifyDataSetChanged is needed so rows already on screen pick up the new enabled state
     * instead of waiting until they are rebound.
     */
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    /**
     * Caches all nine row views at creation, so binding writes to them without further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProductName;

        private final TextView tvTotalStorageValue;

        private final TextView tvTotalStorageUnit;

        private final TextView tvPriceValue;

        private final TextView tvPriceUnit;

        private final ImageView ivProductCover;

        private final ImageView ivDelete;

        private final TextView tvSubtotalValue;

        private final ImageView ivTczxValue;

        ViewHolder(View view) {
            super(view);
            this.tvProductName = view.findViewById(R.id.tvProductName);
            this.tvTotalStorageValue = view.findViewById(R.id.tvTotalStorageValue);
            this.tvTotalStorageUnit = view.findViewById(R.id.tvTotalStorageUnit);
            this.tvPriceValue = view.findViewById(R.id.tvPriceValue);
            this.tvPriceUnit = view.findViewById(R.id.tvPriceUnit);
            this.ivProductCover = view.findViewById(R.id.ivProductCover);
            this.ivDelete = view.findViewById(R.id.ivDelete);
            this.tvSubtotalValue = view.findViewById(R.id.tvSubtotalValue);
            this.ivTczxValue = view.findViewById(R.id.ivTczxValue);
        }
    }

}

/*
 * Shows a list of SetMealInfo records in a RecyclerView, with one item_set_meal row per record,
 * and hands the tapped record to a MenuItemClickListener. The adapter keeps the list it is given
 * and shows it directly. setItems replaces that list's contents in place and refreshes every row,
 * and getItems exposes the same list object.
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
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class SetMealAdapter extends RecyclerView.Adapter<SetMealAdapter.ViewHolder> {

    private static final String TAG = "SetMealAdapter";

    /**
     * Receives the whole SetMealInfo bound to the tapped row, not its position.
     */
    public interface MenuItemClickListener {
        void onItemClicked(SetMealInfo setMealInfo);
    }

    private final List<SetMealInfo> items;
    private final MenuItemClickListener listener;

    /**
     * The list is kept by reference, not copied, so changes the caller later makes to it show up
     * only after a notify call on this adapter.
     */
    public SetMealAdapter(List<SetMealInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_meal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SetMealInfo setMealInfo = items.get(position);
        // The cover URL is a fixed host prefix plus qnurl passed through StringUtil.returnNotNull.
        // A radius of 3 dp, converted by DeviceUtils.dip2px, is handed to GlideRoundTransform, and
        // empty_pic is shown if the load fails.
        Glide.with(holder.itemView.getContext())
                .load("http://img.media.example/" + StringUtil.returnNotNull(setMealInfo.getQnurl()))
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3)))
                .error(R.drawable.empty_pic)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(setMealInfo.getXmmc());
        // Each label comes from a string resource and is joined to the raw field value, so the row
        // reads as the label followed by tm or lbmc.
        holder.tvNo.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.no_mao)
                + setMealInfo.getTm());
        holder.tvCateName.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.cate_mao)
                + setMealInfo.getLbmc());
        // The lambda captures this row's record, so a recycled view that has been rebound reports
        // the record it currently shows.
        DoubleClickHelper.click(holder.itemView, view -> listener.onItemClicked(setMealInfo));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties and refills the same list object rather than swapping the reference, so anyone
     * holding it from getItems or the constructor sees the new contents. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void setItems(List<SetMealInfo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Edits made through it change what the adapter shows, but they
     * need a notify call before they appear.
     */
    public List<SetMealInfo> getItems() {
        return this.items;
    }

    /**
     * Looks up each row's views once at creation, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProductName;

        private final TextView tvCateName;

        private final TextView tvSupportBus;

        private final ImageView ivProductCover;

        private final TextView tvNo;

        ViewHolder(View view) {
            super(view);
            this.tvProductName = view.findViewById(R.id.tvProductName);
            this.tvCateName = view.findViewById(R.id.tvCateName);
            this.tvSupportBus = view.findViewById(R.id.tvSupportBus);
            this.ivProductCover = view.findViewById(R.id.ivProductCover);
            this.tvNo = view.findViewById(R.id.tvNo);
        }
    }

}

/*
 * Displays TasteInfo records in a RecyclerView, one row inflated from item_taste per entry, and
 * passes taps and long presses on a row to a MenuItemClickListener along with that row's
 * TasteInfo. The adapter works on the very list given to its constructor: setItems refills it in
 * place and getItems returns it, so the caller and the adapter share one list. A single flag
 * switches the sort icon on or off for every row. swap exchanges the pxh values of two entries
 * without moving them in the list or redrawing.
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
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class TasteListAdapter extends RecyclerView.Adapter<TasteListAdapter.ViewHolder> {
    private static final String TAG = "TasteListAdapter";
    private final List<TasteInfo> items;
    /**
     * Shared by all rows and changed only through setSortIcon, which rebinds every row so the new
     * icon state shows at once.
     */
    private boolean isShowSortIcon = false;
    private final MenuItemClickListener listener;

    public TasteListAdapter(List<TasteInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TasteInfo info = items.get(position);
        holder.tvName.setText(info.getNr());
        holder.tvCateValue.setText(StringUtil.returnNotNull(info.getLx()));

        // INVISIBLE rather than GONE keeps the row's layout space, so rows with and without a dycp
        // value line up the same. The else branch must set VISIBLE again because a recycled holder
        // may still be INVISIBLE from an earlier row.
        if (StringUtil.isNull(info.getDycp())) {
            holder.tvDycp.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDycp.setVisibility(View.VISIBLE);
            holder.tvDycp.setText("对应产品：" + info.getDycp());
        }

        if (isShowSortIcon) {
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivSort.setVisibility(View.INVISIBLE);
        }

        // Listeners are set on every bind and replace those from the holder's previous item, so a
        // recycled row reports the TasteInfo it now shows. The listener may be null, in which case
        // taps do nothing.
        DoubleClickHelper.click(holder.itemView, v -> {
            if (listener != null) {
                listener.onItemClicked(info);
            }

        });

        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClicked(info);
            }
            // Returning true consumes the long press, so it does not also fire the normal click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies list into the adapter's own list instead of keeping list itself. A reference obtained
     * earlier from getItems stays valid and now sees the new contents.
     */
    public void setItems(List<TasteInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<TasteInfo> getItems() {
        return items;
    }

    public void setSortIcon(boolean isShow) {
        isShowSortIcon = isShow;
        notifyDataSetChanged();
    }

    //交换Item
    public void swap(int firstPosition, int secondPosition){
        // Only the pxh values trade places: entries with pxh 3 and 5 end up with 5 and 3. List
        // order is unchanged and no notify is issued, so any visual reordering is left to the
        // caller.
        int temp1 = items.get(firstPosition).getPxh();
        items.get(firstPosition).setPxh(items.get(secondPosition).getPxh());
        items.get(secondPosition).setPxh(temp1);
    }

    public interface MenuItemClickListener {
        void onItemClicked(TasteInfo item);

        void onItemLongClicked(TasteInfo item);
    }

    /**
     * Looks up the four child views by id once per inflated row, so binding does not repeat the
     * lookups.
     */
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

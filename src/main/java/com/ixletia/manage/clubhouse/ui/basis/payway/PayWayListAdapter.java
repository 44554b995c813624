/*
 * Shows PayWayInfo rows, each with its nr text and a sort icon whose visibility follows one
 * adapter-wide flag, and forwards taps and long presses on a row's item to a
 * MenuItemClickListener. The item list is held by reference: setItems empties it and copies the
 * new entries in, so the instance given to the constructor stays in use. swap exchanges the xl
 * values of two entries without moving them in the list.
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
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.List;

public class PayWayListAdapter extends RecyclerView.Adapter<PayWayListAdapter.ViewHolder> {

    private static final String TAG = "PayWayListAdapter";
    /**
     * The constructor's list instance is kept and mutated later, so it must support clear and
     * addAll.
     */
    private final List<PayWayInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Starts false, so every icon is hidden until setSortIcon(true).
     */
    private boolean isShowSortIcon = false;

    public PayWayListAdapter(List<PayWayInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Listeners are set again on each bind so they capture the item now at this position
        // rather than one from an earlier binding.
        PayWayInfo payWayInfo = items.get(position);
        holder.tvProCateName.setText(payWayInfo.getNr());
        if (isShowSortIcon) {
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
            // sort mode toggles.
            holder.ivSort.setVisibility(View.INVISIBLE);
        }
        DoubleClickHelper.click(holder.itemView, v -> {
            if (listener != null) {
                listener.onItemClicked(payWayInfo);
            }
        });
        // Returning true consumes the long press even when no listener is set, so no normal click
        // follows it.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClicked(payWayInfo);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies into the held list instead of replacing the field, then rebinds every row.
     */
    public void setItems(List<PayWayInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<PayWayInfo> getItems() {
        return items;
    }

    /**
     * notifyDataSetChanged rebinds every row so each icon picks up the new flag.
     */
    public void setSortIcon(boolean isShowSortIcon) {
        this.isShowSortIcon = isShowSortIcon;
        notifyDataSetChanged();
    }

    /**
     * Only the xl values change places; list order stays the same and nothing is notified. For
     * entries at 0 and 1 with xl 4 and 7, entry 0 ends with 7 and entry 1 with 4. An out-of-range
     * position throws from List.get.
     */
    public void swap(int firstPosition, int secondPosition) {
        int temFirstPos = items.get(firstPosition).getXl();
        items.get(firstPosition).setXl(items.get(secondPosition).getXl());
        items.get(secondPosition).setXl(temFirstPos);
    }

    /**
     * Looks up both views once per created row; binding uses them without null checks, so
     * item_pro_cate must contain tvProCateName and ivSort.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProCateName;
        private final ImageView ivSort;

        ViewHolder(View itemView) {
            super(itemView);
            tvProCateName = itemView.findViewById(R.id.tvProCateName);
            ivSort = itemView.findViewById(R.id.ivSort);
        }
    }

    /**
     * Both callbacks receive the item bound to the row that was touched.
     */
    public interface MenuItemClickListener {
        void onItemClicked(PayWayInfo payWayInfo);

        void onItemLongClicked(PayWayInfo payWayInfo);
    }
}

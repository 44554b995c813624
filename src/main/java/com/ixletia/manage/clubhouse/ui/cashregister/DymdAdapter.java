/*
 * Lists TasteDymdInfo entries showing getBmmc and getBmbh, with a per-row delete icon whose taps
 * go to MenuItemClickListener. The list passed in is kept by reference and refilled in place by
 * setItems. An enable flag shared by all rows is applied to each delete icon when it is bound, and
 * setIsEnable redraws everything so the change shows at once.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.TasteDymdInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class DymdAdapter extends RecyclerView.Adapter<DymdAdapter.ViewHolder> {
    private static final String TAG = "DymdAdapter";

    private final MenuItemClickListener listener;
    /**
     * The same list object the caller passed to the constructor; later edits on either side are
     * visible to both.
     */
    private final List<TasteDymdInfo> items;

    private boolean isEnable = true;

    public DymdAdapter(List<TasteDymdInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DymdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_way_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DymdAdapter.ViewHolder holder, final int position) {
        final TasteDymdInfo item = items.get(position);

        // returnNotNull guards both text fields against missing values.
        holder.tvStoreName.setText(StringUtil.returnNotNull(item.getBmmc()));
        holder.tvDepartNoValue.setText(StringUtil.returnNotNull(item.getBmbh()));

        holder.ivDelete.setEnabled(isEnable);
        // There is no null check here, so the listener passed to the constructor must be non-null
        // before any delete tap. The position reported is the one captured at bind time.
        DoubleClickHelper.click(holder.ivDelete, v -> {
            listener.onItemDeleteClicked(item, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //门店名称
        private final TextView tvStoreName;
        //门店代码value
        private final TextView tvDepartNoValue;
        //删除
        private final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);

            this.tvStoreName = itemView.findViewById(R.id.tvStoreName);
            this.tvDepartNoValue = itemView.findViewById(R.id.tvDepartNoValue);

            this.ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Empties and refills the shared list, then rebinds every row.
     */
    public void setItems(List<TasteDymdInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(TasteDymdInfo item, int position);
    }

    public List<TasteDymdInfo> getItems() {
        return items;
    }

    /**
     * Stored once and applied to each row's delete icon on the rebind that notifyDataSetChanged
     * triggers.
     */
    public void setIsEnable(boolean enable) {
        isEnable = enable;
        this.notifyDataSetChanged();
    }
}

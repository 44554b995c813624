/*
 * Renders the category menu. The checked entry gets the checked text style, a white background and
 * a visible tab marker; every other entry gets the unchecked style and a gray background.
 * Selection state lives in two places: each item's checked flag, which onBindViewHolder reads, and
 * checkPosition, which select uses to clear the previous entry. A click only reports the item and
 * position to the listener; the highlight changes only when the caller then calls select.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.CashierCateInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;

import java.util.List;

public class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.ViewHolder> {
    private static final String TAG = "FirstMenuAdapter";

    /**
     * -1 means nothing has been selected through select; getLbmc needs a value of 0 or more.
     */
    private int checkPosition = -1;

    private final MenuItemClickListener listener;
    private final List<CashierCateInfo> items;

    public FirstMenuAdapter(List<CashierCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FirstMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_first_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FirstMenuAdapter.ViewHolder holder, final int position) {
        final CashierCateInfo item = items.get(position);

        holder.menuName.setText(item.getLbmc());
        // The style comes from the item's own flag, so an item that arrives already checked is
        // drawn highlighted even while checkPosition is -1.
        if (item.isChecked()) {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.white));

            holder.tab.setVisibility(View.VISIBLE);
        } else {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Un_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.gray_f2f5f5));

            holder.tab.setVisibility(View.GONE);
        }

        // The listener is called without a null check, so it must be supplied to the constructor.
        DoubleClickHelper.click(holder.itemView, v -> {
            listener.onItemClicked(item, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuName;
        private final View tab;

        ViewHolder(View itemView) {
            super(itemView);

            this.menuName = itemView.findViewById(R.id.menuName);
            this.tab = itemView.findViewById(R.id.tab);
        }
    }

    public void setItems(List<CashierCateInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // Resetting to -1 stops the next select from unchecking an index that referred to the old
        // contents. Checked flags carried by the new items are left as they are.
        checkPosition = -1;
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemClicked(CashierCateInfo item, int position);
    }

    public List<CashierCateInfo> getItems() {
        return items;
    }

    /**
     * Unchecks the previously selected entry, then checks the new one and redraws. For example,
     * with checkPosition 2, select(4) sets item 2's flag false and item 4's flag true, and
     * checkPosition becomes 4. The position must be within the current list.
     */
    public void select(int position) {
        if (checkPosition >= 0) {
            this.items.get(checkPosition).setChecked(false);
        }
        this.items.get(position).setChecked(true);
        checkPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier select; with checkPosition still -1, items.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public String getLbmc() {
        return items.get(checkPosition).getLbmc();
    }
}

/*
 * Shows a list of BottomMenuInfo entries as rows of item_pop_menu, each with a name and a left
 * icon. onCreateViewHolder inflates a row and caches its two views in BottomMenuViewHolder.
 * onBindViewHolder fills those views for a position and wires the row's click handler. Clicks are
 * reported to the MenuItemClickListener by menu name only.
 */
package com.ixletia.manage.clubhouse.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.BottomMenuInfo;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.BottomMenuViewHolder> {
    private static final String TAG = "BottomMenuAdapter";

    /**
     * The list is kept as passed in, not copied; the row count follows its size, so a caller that
     * changes it must notify the adapter.
     */
    private final List<BottomMenuInfo> items;
    private final MenuItemClickListener listener;

    public BottomMenuAdapter(List<BottomMenuInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BottomMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pop_menu, parent, false);
        return new BottomMenuViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BottomMenuViewHolder viewHolder, int position) {
        BottomMenuInfo info = items.get(position);
        viewHolder.menuName.setText(info.getMenuName());

        viewHolder.leftIcon.setImageDrawable(viewHolder.itemView.getContext()
                .getResources().getDrawable(info.getLeftIcon(), null));

        // The handler is set again on every bind because recycled rows move to new positions; the
        // captured info keeps it tied to this row's entry.
        DoubleClickHelper.click(viewHolder.itemView, v -> {
            AppLog.debug(TAG, info.getMenuName());
            listener.onItemClicked(info.getMenuName());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BottomMenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView leftIcon;
        private final TextView menuName;

        BottomMenuViewHolder(View root) {
            super(root);
            leftIcon = root.findViewById(R.id.leftIcon);
            menuName = root.findViewById(R.id.menuName);
        }
    }

    /**
     * Receives only the tapped item's name, so the caller cannot tell apart two entries that share
     * a name.
     */
    public interface MenuItemClickListener {
        void onItemClicked(String name);
    }
}

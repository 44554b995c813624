/*
 * Shows a list of ProCateInfo entries as single text rows, styling each row by its own checked
 * flag and reporting taps to a MenuItemClickListener with the entry and its bound position. The
 * list given to the constructor is kept and changed in place by setItems and select. A tap does
 * not change the selection by itself: select moves the checked flag and records the index that
 * getSelectPosition returns.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;

import java.util.List;

/**
 * 产品分类二级菜单适配器
 */
public class SecondMenuAdapter extends RecyclerView.Adapter<SecondMenuAdapter.ViewHolder> {
    private static final String TAG = "SecondMenuAdapter";

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView menuName;

        ViewHolder(View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menuName);
        }
    }

    private final List<ProCateInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Holds -1 until select runs for the first time.
     */
    private int checkPosition=-1;

    public SecondMenuAdapter(List<ProCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_second_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProCateInfo item = items.get(position);
        holder.menuName.setText(item.getLbmc());
        // Both branches set the text appearance and the background, because holders are reused and
        // would otherwise keep the look of a row bound earlier.
        if (item.isChecked()) {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_Second_Menu_Check);
            holder.menuName.setBackground(Helper.getDrawable(holder.menuName.getContext(),R.drawable.bg_second_menu));
        } else {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_Second_Menu_Un_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(),R.color.white));
        }
        // The listener gets the position this holder was bound at; select calls
        // notifyDataSetChanged, so every row is rebound with a fresh position.
        DoubleClickHelper.click(holder.itemView, view -> {
            listener.onItemClicked(item,position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo data,int position);
    }

    public void setItems(List<ProCateInfo> data) {
        // Clears and refills the list passed to the constructor, so any caller holding that same
        // list sees the new contents too.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public List<ProCateInfo> getItems() {
        return items;
    }

    /**
     * Unchecks every entry before checking the one at position, so at most one row shows the
     * checked style. A position outside 0 to size-1 makes List.get throw after all entries have
     * already been unchecked.
     */
    public void select(int position){
        for (ProCateInfo item:items){
            item.setChecked(false);
        }
        items.get(position).setChecked(true);
        checkPosition=position;
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return checkPosition;
    }
}

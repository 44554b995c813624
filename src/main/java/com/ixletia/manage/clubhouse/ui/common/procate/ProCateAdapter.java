/*
 * Binds one row of the category tree for the tree RecyclerView. The fragment wraps it in a
 * TreeViewAdapter, which inflates layout_depart_node, asks for a ViewHolder and calls bindView for
 * each node it shows. The isMore flag given at construction decides whether leaf rows show a
 * checkbox for picking several categories.
 */
package com.ixletia.manage.clubhouse.ui.common.procate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProCateTreeNode;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class ProCateAdapter extends TreeViewBinder<ProCateAdapter.ViewHolder> {

    private boolean isMore = false;

    public ProCateAdapter(boolean isMore) {
        this.isMore = isMore;
    }

    @Override
    public ProCateAdapter.ViewHolder provideViewHolder(View itemView) {
        return new ProCateAdapter.ViewHolder(itemView);
    }

    @Override
    public void bindView(ProCateAdapter.ViewHolder holder, int position, TreeNode node) {
        ProCateTreeNode viewNode = (ProCateTreeNode) node;

        holder.tvName.setText(viewNode.getContent().getLbmc());
        // Leaf rows hide the arrow with INVISIBLE rather than GONE, so the arrow keeps its space
        // and leaf names line up with parent names.
        holder.ivSelect.setVisibility(viewNode.isLeaf() ? View.INVISIBLE : View.VISIBLE);

        // The checkbox appears only on leaves in multi-select mode and mirrors the node's selected
        // flag, so a selection change shows on the next rebind.
        holder.cbSelect.setVisibility((this.isMore && viewNode.isLeaf()) ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(viewNode.isSelected());
        holder.itemView.setBackgroundResource(viewNode.isLeaf() ? R.color.gray_f2f2f2:R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_depart_node;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public final TextView tvName;
        public final ImageView ivSelect;

        public final CheckBox cbSelect;

        public ViewHolder(View rootView) {
            super(rootView);
            tvName = rootView.findViewById(R.id.tvName);
            ivSelect = rootView.findViewById(R.id.ivSelect);
            cbSelect = rootView.findViewById(R.id.cbSelect);
        }
    }
}

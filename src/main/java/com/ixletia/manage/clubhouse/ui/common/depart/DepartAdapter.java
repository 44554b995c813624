/*
 * Binds one department tree node per row for the recyclertreeview library, using
 * layout_depart_node. Each row shows the department's bmmc and marks leaves and branches
 * differently. When the constructor flag turns on multi-select mode, leaf rows get a checkbox that
 * reflects the node's selected state.
 */
package com.ixletia.manage.clubhouse.ui.common.depart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.DepartTreeNode;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class DepartAdapter extends TreeViewBinder<DepartAdapter.ViewHolder> {
    private boolean isMore = false;

    public DepartAdapter(boolean more) {
        this.isMore = more;
    }

    @NonNull
    @Override
    public ViewHolder provideViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, int position, @NonNull TreeNode node) {
        // The cast assumes every node in the tree is a DepartTreeNode, which is how
        // DepartViewModel builds them.
        DepartTreeNode departNode = (DepartTreeNode) node;
        holder.tvName.setText(departNode.getContent().getBmmc());
        holder.ivSelect.setVisibility(departNode.isLeaf() ? View.INVISIBLE : View.VISIBLE);

        // Branch rows never show the checkbox, and when isMore is false no row does.
        if (isMore) {
            holder.cbSelect.setVisibility(departNode.isLeaf() ? View.VISIBLE : View.GONE);
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }

        // The checked state is set even when the box is hidden, so a recycled holder never keeps
        // the previous row's state.
        holder.cbSelect.setChecked(departNode.isSelected());
        // Leaves get the gray background and branches white. This is set on every bind for the
        // same recycling reason.
        holder.itemView.setBackgroundResource(departNode.isLeaf() ? R.color.gray_f2f2f2 : R.color.white);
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
            this.tvName = rootView.findViewById(R.id.tvName);
            this.ivSelect = rootView.findViewById(R.id.ivSelect);
            this.cbSelect = rootView.findViewById(R.id.cbSelect);
        }
    }
}

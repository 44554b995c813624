/*
 * Tree node holding DepartModel content that adds three things to TreeNode: a selected flag, a
 * depth calculation and an expand-only toggle.
 */
package com.ixletia.manage.clubhouse.data.bean;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * 部门树节点
 */
public class DepartTreeNode extends TreeNode<DepartModel> {

    //是否被选中标志变量
    private boolean mSelected;

    public DepartTreeNode(DepartModel content) {
        super(content);
    }

    /**
     * Counts parent links up to the root, so the root is 0 and a grandchild is 2. Every ancestor
     * must be a DepartTreeNode, or the cast throws ClassCastException.
     */
    public int getLevel() {
        DepartTreeNode treeNode = this;
        int level = 0;
        while (treeNode.getParent() != null) {
            level++;
            treeNode = (DepartTreeNode) treeNode.getParent();
        }
        return level;
    }

    /**
     * Calls toggle only when the node is collapsed, so repeated calls leave it expanded instead of
     * flipping it back and forth.
     */
    public void setExpand() {
        if (!isExpand())
            toggle();
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }
}

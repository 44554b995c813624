/*
 * Tree node holding a ProCateInfo. It adds a depth count, an expand call that only ever opens the
 * node, and its own selection flag.
 */
package com.ixletia.manage.clubhouse.data.bean;

import tellh.com.recyclertreeview_lib.TreeNode;

public class ProCateTreeNode extends TreeNode<ProCateInfo> {

    private boolean mSelected;

    public ProCateTreeNode(ProCateInfo content) {
        super(content);
    }

    /**
     * Walks parent links up to the root: a root gives 0 and its child gives 1. Each ancestor must
     * be a ProCateTreeNode, or the cast fails.
     */
    public int getLevel() {
        int level = 0;
        ProCateTreeNode parent = this;
        while (parent.getParent() != null) {
            parent = (ProCateTreeNode) parent.getParent();
            level++;
        }
        return level;
    }

    public void setExpand(){
        if (!isExpand()) toggle();
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }
}

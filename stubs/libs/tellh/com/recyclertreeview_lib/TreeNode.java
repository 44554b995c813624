// Stand-in for RecyclerTreeView (tellh.com.recyclertreeview_lib), which no registry serves:
// only what this app calls.
package tellh.com.recyclertreeview_lib;

import java.util.List;

/**
 * 树节点：内容 + 父节点 + 子节点列表 + 展开状态
 */
public class TreeNode<T extends LayoutItemType> {
    private T content;
    private TreeNode parent;
    private List<TreeNode> childList;
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public void setChildList(List<TreeNode> childList) {
        this.childList = childList;
    }

    public boolean isLeaf() {
        return childList == null || childList.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 切换展开/收起，返回新的展开状态
     */
    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    /**
     * 层级深度（根节点为0），用于缩进
     */
    int getDepth() {
        int depth = 0;
        TreeNode node = parent;
        while (node != null) {
            depth++;
            node = node.getParent();
        }
        return depth;
    }
}

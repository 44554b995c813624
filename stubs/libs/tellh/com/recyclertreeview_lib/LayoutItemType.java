// Stand-in for RecyclerTreeView (tellh.com.recyclertreeview_lib), which no registry serves:
// only what this app calls.
package tellh.com.recyclertreeview_lib;

/**
 * 树节点内容与绑定器共用：按布局 id 配对
 */
public interface LayoutItemType {
    int getLayoutId();
}

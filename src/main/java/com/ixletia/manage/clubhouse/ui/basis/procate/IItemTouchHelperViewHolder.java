package com.ixletia.manage.clubhouse.ui.basis.procate;

/**
 * Hooks for a view holder to add its highlight while selected and to remove it when released.
 */
public interface IItemTouchHelperViewHolder {

    /**
     * 被选中的 Item，你可以在这里进行 Item 高亮操作
     */
    void onItemSelected();

    /**
     * 锁定的 Item，清理 Item 高亮
     */
    void onItemClear();
}

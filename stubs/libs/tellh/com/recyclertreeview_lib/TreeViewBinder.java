// Stand-in for RecyclerTreeView (tellh.com.recyclertreeview_lib), which no registry serves:
// only what this app calls.
package tellh.com.recyclertreeview_lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一种行布局的绑定器：getLayoutId() 与节点内容的 getLayoutId() 相同的行由它创建和绑定
 */
public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}

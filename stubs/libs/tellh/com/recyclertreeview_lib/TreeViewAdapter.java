// Stand-in for RecyclerTreeView (tellh.com.recyclertreeview_lib), which no registry serves:
// only what this app calls.
package tellh.com.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树形列表：显示根节点及所有已展开节点的子节点，点击非叶子行展开/收起
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //每一层缩进的像素
    private static final int PADDING_PER_LEVEL = 30;

    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> viewBinders;
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        addDisplayNodes(nodes, displayNodes);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    /**
     * 替换根节点并刷新
     */
    public void refresh(List<TreeNode> nodes) {
        displayNodes.clear();
        addDisplayNodes(nodes, displayNodes);
        notifyDataSetChanged();
    }

    /**
     * 当前显示的节点
     */
    public Iterator<TreeNode> getDisplayNodesIterator() {
        return displayNodes.iterator();
    }

    //节点本身，展开的再加上其子节点（递归）
    private void addDisplayNodes(List<TreeNode> nodes, List<TreeNode> out) {
        if (nodes == null) {
            return;
        }
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.isExpand() && !node.isLeaf()) {
                addDisplayNodes(node.getChildList(), out);
            }
        }
    }

    private TreeViewBinder getBinder(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("no TreeViewBinder for layout " + layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return getBinder(viewType).provideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        View itemView = holder.itemView;
        itemView.setPadding(node.getDepth() * PADDING_PER_LEVEL, itemView.getPaddingTop(),
                itemView.getPaddingRight(), itemView.getPaddingBottom());
        itemView.setOnClickListener(v -> onRowClick(holder));
        getBinder(holder.getItemViewType()).bindView(holder, position, node);
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    private void onRowClick(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TreeNode node = displayNodes.get(position);
        if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) {
            return;
        }
        if (node.isLeaf()) {
            return;
        }
        //监听里可能已刷新列表，重新定位
        position = displayNodes.indexOf(node);
        if (position < 0) {
            return;
        }
        int start = position + 1;
        if (node.isExpand()) {
            int count = 0;
            while (start < displayNodes.size() && isDescendant(displayNodes.get(start), node)) {
                displayNodes.remove(start);
                count++;
            }
            node.toggle();
            notifyItemRangeRemoved(start, count);
        } else {
            node.toggle();
            List<TreeNode> rows = new ArrayList<>();
            addDisplayNodes(node.getChildList(), rows);
            displayNodes.addAll(start, rows);
            notifyItemRangeInserted(start, rows.size());
        }
    }

    private boolean isDescendant(TreeNode node, TreeNode ancestor) {
        TreeNode parent = node.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public interface OnTreeNodeListener {
        /**
         * 行点击；返回 true 表示已处理，不再展开/收起
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }
}

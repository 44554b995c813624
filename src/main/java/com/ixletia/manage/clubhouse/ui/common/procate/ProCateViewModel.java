/*
 * Loads the product categories, turns the flat list into a tree and publishes the nodes to show
 * through proCateList. init sets the title bar and starts the load. The repository result replaces
 * baseList, from which allNodes, the list of complete root subtrees, is rebuilt and copied into
 * dataNodes. filterProCateData switches dataNodes between the full root list and a flat list of
 * matching leaves, and publishes the same list object each time.
 */
package com.ixletia.manage.clubhouse.ui.common.procate;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateTreeNode;
import com.ixletia.manage.clubhouse.data.repository.ProCateRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;

public class ProCateViewModel extends BaseViewModel {

    private static final String TAG = "ProCateViewModel";
    private final ArrayList<ProCateInfo> baseList = new ArrayList<>();
    private final List<TreeNode> allNodes = new ArrayList<>();
    //过滤后的节点集合
    private final List<TreeNode> dataNodes = new ArrayList<>();
    /**
     * Carries dataNodes itself rather than a copy, so later changes to dataNodes also change the
     * list the fragment received.
     */
    public final SingleLiveEvent<List<TreeNode>> proCateList = new SingleLiveEvent<>();

    private final ProCateRepository mProCateRepository;

    private boolean isMore;

    private String selectBmbhs;

    public ProCateViewModel(Application application) {
        super(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    //外部调用作为数据的开始入口
    public void init(Integer pageType) {
        //设置标题内容
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.pro_cate_select));
        loadProCateData(pageType);
    }

    //外部调用作为数据的开始入口
    public void init(Integer pageType, boolean isMore, String selectBmbhs) {
        this.isMore = isMore;
        this.selectBmbhs = selectBmbhs;
        //设置标题内容

        if (isMore) {
            // Multi-select mode gets an empty left title, the picker title and a Save label on the
            // right; single mode sets only the title.
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pro_cate_select), Helper.getStringRes(getApplication(), R.string.save));
        } else {
            setTitleInfo(Helper.getStringRes(getApplication(), R.string.pro_cate_select));
        }

        loadProCateData(pageType);
    }

    public void loadProCateData(Integer pageType) {
        AppLog.debug(TAG, "loadProCateData");
        //加载菜品分类
        String sql = "";
        // The page type chooses the query. The apply-range and discount pages load all categories,
        // and the product and parent pickers share another query. Any other type leaves the string
        // empty.
        switch (pageType) {
            case Constants.CATE_FOR_SYFW:
                sql = NetConstants.LOAD_ALL_PRO_CATE_SQL;
                break;
            case Constants.CATE_FOR_PRODUCT_EDIT:
            case Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT:
                sql = NetConstants.LOAD_PRO_CATE_NOT_WM_XS_SQL;
                break;
            case Constants.CATE_FOR_DISCOUNT_ADD:
                sql = NetConstants.LOAD_ALL_PRO_CATE_SQL;
                break;
            default:

                break;
        }
        sql = JsonUtil.strToJson(sql);
        AppLog.debug(TAG, "sql = " + sql);
        showProgress(true);
        mProCateRepository.loadProCateData(sql)
                .subscribe(new SimpleObserver<List<ProCateInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ProCateInfo> proCateInfos) {
                        super.onNext(proCateInfos);
                        // A result replaces the whole baseList, so a reload rebuilds the tree from
                        // scratch instead of merging.
                        showProgress(false);
                        baseList.clear();
                        baseList.addAll(proCateInfos);
                        initDataAndShowView();
                    }
                });
    }

    private void initDataAndShowView() {
        allNodes.clear();
        boolean needAdd;
        ArrayList<ProCateInfo> rootList = new ArrayList<>();
        // A category is a root when its parent code matches no category code in the list, or when
        // its code is Constants.RICH. For example, with A (parent "0"), B (parent A) and C (parent
        // B), no category has code "0", so only A is a root, and B and C are reached through
        // addChildTreeNode. Every getFlbbm here is compared with equals, so it must not be null.
        for (ProCateInfo info : baseList) {
            needAdd = true;
            if (!TextUtils.isEmpty(info.getLbbm()) && info.getLbbm().equals(Constants.RICH)) {
                //RICH 媒体类别直接作为根节点
                rootList.add(info);
                continue;
            }
            for (ProCateInfo getInfo : baseList) {
                if (info.getFlbbm().equals(getInfo.getLbbm())) {
                    needAdd = false;
                    break;
                }
            }//判断父级是否存在,父级不存在说明是最根代码
            if (needAdd) {
                rootList.add(info);
            }
        }
        for (ProCateInfo info : rootList) {
            ProCateTreeNode node = new ProCateTreeNode(info);
            if (TextUtils.isEmpty(selectBmbhs)) {
                node.setSelected(false);
            } else {
                // The @ delimiters make this an exact code match against the string the fragment
                // built.
                if (selectBmbhs.contains("@" + node.getContent().getLbbm() + "@")) {
                    node.setSelected(true);
                } else {
                    node.setSelected(false);
                }
            }
            // Children are attached before the root is stored, so allNodes always holds complete
            // subtrees.
            addChildTreeNode(node);
            allNodes.add(node);
        }
        dataNodes.clear();
        dataNodes.addAll(allNodes);
        proCateList.setValue(dataNodes);
    }

    private void addChildTreeNode(TreeNode node) {
        // Finds each non-RICH category whose parent code equals this node's code and builds it the
        // same way: selection, parent link and its own children, depth first. Any node that gets
        // children is toggled to expanded, so the whole tree opens.
        String fBmbh = ((ProCateInfo) node.getContent()).getLbbm();
        ArrayList<TreeNode> childList = new ArrayList<>();
        for (ProCateInfo info : baseList) {
            // RICH categories never become children; they appear only as roots.
            if (info.getLbbm().equals(Constants.RICH))//媒体类
            {
                continue;
            }
            String flbbm = info.getFlbbm();
            if (!TextUtils.isEmpty(flbbm) && fBmbh.equals(flbbm)) {
                ProCateTreeNode child = new ProCateTreeNode(info);
                if (TextUtils.isEmpty(selectBmbhs)) {
                    child.setSelected(false);
                } else {
                    if (selectBmbhs.contains("@" + child.getContent().getLbbm() + "@")) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
                child.setParent(node);
                addChildTreeNode(child);
                childList.add(child);
            }
        }
        if (childList.size() != 0 && !node.isExpand()) {
            node.toggle();
        }
        node.setChildList(childList);
    }

    public void filterProCateData(String filter) {
        if (!ListUtil.isNull(allNodes)) {
            // A non-empty key first clears selection across the whole tree, then fills dataNodes
            // with matching leaves only, lifted out of their parents. An empty key restores the
            // root list but not the cleared selection. Before any tree has loaded, nothing is
            // published.
            if (!TextUtils.isEmpty(filter)) {
                clearNodes(allNodes);
                dataNodes.clear();
                getAndShowSearch(filter, allNodes);
            } else {
                dataNodes.clear();
                dataNodes.addAll(allNodes);
            }

            proCateList.setValue(dataNodes);
        }
    }

    //清除所有节点的选中状态
    private void clearNodes(List<TreeNode> allNodes) {
        for (TreeNode node : allNodes) {
            ProCateTreeNode treeNode=(ProCateTreeNode)node;
            treeNode.setSelected(false);
            List<TreeNode> childList = treeNode.getChildList();
            if (!ListUtil.isNull(childList)) {
                clearNodes(childList);
            }
        }
    }

    private void getAndShowSearch(String key, List<TreeNode> allNodes) {
        String itemString;
        // Only leaves are matched; parents are walked into but never shown in results. A key
        // containing Chinese is matched as a substring of the name. Any other key is matched
        // without regard to case against the name's pinyin, since both sides are upper-cased.
        for (TreeNode item : allNodes) {
            List<TreeNode> childList = item.getChildList();
            itemString = ((ProCateInfo) item.getContent()).getLbmc();
            if (ListUtil.isNull(childList)) {
                //最终---筛选
                if (PinYinUtil.isHaveChina(key)) {
                    if (itemString.contains(key)) {
                        dataNodes.add(item);
                    }
                } else {
                    if (PinYinUtil.getPingYin(itemString).toUpperCase().contains(key.toUpperCase())) {
                        dataNodes.add(item);
                    }
                }
            } else {
                getAndShowSearch(key, childList);
            }
        }
    }
}

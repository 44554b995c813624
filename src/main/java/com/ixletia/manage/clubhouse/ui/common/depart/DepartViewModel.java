/*
 * Fetches the department list, turns the flat records into a forest of DepartTreeNode trees linked
 * from fbmbh to bmbh, and publishes it on departList. It also serves a separate stock-detail query
 * whose result is published on proStoreDetailInfoLiveData. baseList holds the raw records,
 * allNodes the roots of the built trees, and dataNodes whatever is shown now: either the full
 * forest or, while searching, a flat list of matching leaves. Selection comes from selectBmbhs,
 * which must be set by init before the load completes because nodes are marked as they are built.
 * filterDepartData has an effect only after a load has filled allNodes.
 */
package com.ixletia.manage.clubhouse.ui.common.depart;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.DepartTreeNode;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.repository.DepartRepository;
import com.ixletia.manage.clubhouse.data.repository.ProductRepository;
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

public class DepartViewModel extends BaseViewModel {
    private static final String TAG = "DepartViewModel";
    private final ArrayList<DepartModel> baseList = new ArrayList<>();// 网络获取的组织机构原始数据list
    private final List<TreeNode> allNodes = new ArrayList<>();// 全部数据生成的TreeNode
    private final List<TreeNode> dataNodes = new ArrayList<>(); // 显示的数据
    public final SingleLiveEvent<List<TreeNode>> departList = new SingleLiveEvent<>();   // 响应的组织list

    public final SingleLiveEvent<List<ProStoreInfo>> proStoreDetailInfoLiveData = new SingleLiveEvent<>();   // 商品库存明细数据


    private String selectBmbhs;
    private final DepartRepository mDepartRepository;
    private final ProductRepository mProductRepository;

    public DepartViewModel(@NonNull Application application) {
        super(application);
        mDepartRepository = DepartRepository.getInstance(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.depart_select));
        loadDepartData();
    }

    //当前界面显示 保存 按钮
    public void init(boolean hasSave) {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.depart_select), Helper.getStringRes(getApplication(), R.string.save));
        loadDepartData();
    }

    /**
     * selectBmbhs is stored before the load starts because initDataAndShowView reads it when
     * creating nodes. The other init overloads leave it unchanged.
     */
    public void init(boolean hasSave, String selectBmbhs) {
        this.selectBmbhs = selectBmbhs;
        if (hasSave) {
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.depart_select), Helper.getStringRes(getApplication(), R.string.save));
        } else {
            setTitleInfo(Helper.getStringRes(getApplication(), R.string.depart_select));
        }

        loadDepartData();
    }

    public void loadDepartData() {
        AppLog.debug(TAG, "loadDepartData");

        // The query is filled with UserConstants.dlbh and Constants.XZMD and then JSON-wrapped.
        String sql = String.format(NetConstants.QUERY_DEPARTMENT_LIST_SQL, UserConstants.dlbh, Constants.XZMD);
        sql = JsonUtil.strToJson(sql);
        AppLog.debug(TAG, "sql = " + sql);

        showProgress(true);
        mDepartRepository.loadDepartData(sql).subscribe(new SimpleObserver<List<DepartModel>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<DepartModel> models) {
                super.onNext(models);
                showProgress(false);
                // baseList is replaced, not appended to, so a reload rebuilds the tree from the
                // latest records only.
                baseList.clear();
                baseList.addAll(models);
                initDataAndShowView();
            }
        });
    }

    private void initDataAndShowView() {
        allNodes.clear();

        // A record is a root when its fbmbh is empty or names no bmbh in baseList, so a department
        // whose parent is absent from the result still appears at top level. For example, with
        // records A (fbmbh empty), B (fbmbh A) and C (fbmbh Z) and no Z, the roots are A and C.
        // Each check scans the whole list, so the cost grows with the square of its size.
        ArrayList<DepartModel> root = new ArrayList<>();
        for (DepartModel model : baseList) {
            if (TextUtils.isEmpty(model.getFbmbh())) {
                root.add(model);
            } else {
                boolean isRoot = true;
                for (DepartModel md : baseList) {
                    if (model.getFbmbh().equals(md.getBmbh())) {
                        isRoot = false;
                        break;
                    }
                }

                if (isRoot) {
                    root.add(model);
                }
            }
        }

        for (DepartModel model : root) {
            DepartTreeNode node = new DepartTreeNode(model);
            // selectBmbhs is matched with an @ on each side of the code. For "@A1@B2@", code B2
            // matches "@B2@" and is selected, while code B is not selected because "@B@" does not
            // occur. A string such as "A1@B2" selects neither code.
            if (!TextUtils.isEmpty(selectBmbhs) && selectBmbhs.contains("@" + model.getBmbh() + "@")) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            addChildTreeNode(node);
            allNodes.add(node);
        }
        dataNodes.clear();
        dataNodes.addAll(allNodes);
        departList.setValue(dataNodes);
    }


    /**
     * Attaches every record whose fbmbh equals this node's bmbh as a child. It recurses
     * depth-first, so grandchildren are attached before the child is added. bmbh must be non-null,
     * since equals is called on it.
     */
    private void addChildTreeNode(TreeNode treeNode) {
        DepartModel model = (DepartModel) treeNode.getContent();
        String bmbh = model.getBmbh();

        ArrayList<TreeNode> child = new ArrayList<>();

        for (DepartModel departModel : baseList) {
            String fbmbh = departModel.getFbmbh();
            if (!TextUtils.isEmpty(fbmbh) && bmbh.equals(fbmbh)) {
                DepartTreeNode node = new DepartTreeNode(departModel);
                if (!TextUtils.isEmpty(selectBmbhs) && selectBmbhs.contains("@" + departModel.getBmbh() + "@")) {
                    node.setSelected(true);
                } else {
                    node.setSelected(false);
                }
                node.setParent(treeNode);
                addChildTreeNode(node);
                child.add(node);
            }
        }

        // Any node with children is toggled into the expanded state, so the whole tree shows open.
        // The isExpand check keeps a repeat call from collapsing it again.
        if (child.size() != 0 && !treeNode.isExpand()) {
            treeNode.toggle();
        }

        treeNode.setChildList(child);
    }


    /**
     * Nothing is published when no tree has been loaded yet.
     */
    public void filterDepartData(String filter) {
        if (ListUtil.isNull(allNodes)) {
            return;
        }

        // 有搜索内容
        if (!TextUtils.isEmpty(filter)) {
            //清除所有节点的选中状态
            clearNodes(allNodes);

            // 清除显示的数据,重新填充
            dataNodes.clear();
            // A search resets the selected flag on every node in allNodes, so selections made
            // before searching, including those from selectBmbhs, are lost. Results are leaves
            // only, listed flat without their parents.
            getAndShowSearch(filter, allNodes);
        } else {
            dataNodes.clear();
            dataNodes.addAll(allNodes);
        }
        // The same dataNodes list instance is posted each time, in both branches.
        departList.setValue(dataNodes);
    }


    private void clearNodes(List<TreeNode> nodes) {
        for (TreeNode treeNode : nodes) {
            DepartTreeNode node = (DepartTreeNode) treeNode;
            node.setSelected(false);

            List<TreeNode> childNodes = node.getChildList();
            if (!ListUtil.isNull(childNodes)) {
                clearNodes(childNodes);
            }
        }
    }

    private void getAndShowSearch(String filter, List<TreeNode> nodes) {
        for (TreeNode treeNode : nodes) {
            List<TreeNode> childNodes = treeNode.getChildList();
            String bmmc = ((DepartModel) treeNode.getContent()).getBmmc();

            // Only nodes without children are tested. A branch name never matches a search itself;
            // the search only descends into it.
            if (ListUtil.isNull(childNodes)) {
                // A filter that PinYinUtil.isHaveChina accepts is compared with bmmc directly and
                // case-sensitively. Otherwise bmmc is converted with PinYinUtil.getPingYin and
                // both sides are upper-cased, so the filters "ab" and "AB" give the same result.
                if (PinYinUtil.isHaveChina(filter)) {
                    if (bmmc.contains(filter)) {
                        dataNodes.add(treeNode);
                    }
                } else {
                    String pinyin = PinYinUtil.getPingYin(bmmc);
                    if (pinyin.toUpperCase().contains(filter.toUpperCase())) {
                        dataNodes.add(treeNode);
                    }
                }
            } else {
                getAndShowSearch(filter, childNodes);
            }
        }
    }

    /**
     * Independent of the tree. Both codes go through Helper.conventStringFiled before being placed
     * into LOAD_PRO_STORE_DETAIL_SQL, and the returned rows are posted unchanged.
     */
    public void getProStoreDetail(String proCode, String depCode) {
        showProgress(true);

        String sql = String.format(NetConstants.LOAD_PRO_STORE_DETAIL_SQL,
                Helper.conventStringFiled(proCode), Helper.conventStringFiled(depCode));
        sql = JsonUtil.strToJson(sql);

        mProductRepository.loadProStoreDetail(sql).subscribe(new SimpleObserver<List<ProStoreInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProStoreInfo> proStoreInfos) {
                super.onNext(proStoreInfos);
                showProgress(false);

                proStoreDetailInfoLiveData.setValue(proStoreInfos);
            }
        });
    }
}

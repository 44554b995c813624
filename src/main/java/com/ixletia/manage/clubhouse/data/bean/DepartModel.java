/*
 * Tree-node content for a department or store with three read-only codes; as a LayoutItemType it
 * supplies the layout the tree view uses for it.
 */
package com.ixletia.manage.clubhouse.data.bean;

import com.ixletia.manage.clubhouse.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/**
 * 部门/门店 树节点内容
 */
public class DepartModel implements LayoutItemType {

    //部门编号
    private String bmbh;
    //部门名称
    private String bmmc;
    //父部门编号
    private String fbmbh;

    public String getBmbh() {
        return bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public String getFbmbh() {
        return fbmbh;
    }

    /**
     * Every DepartModel node returns the same resource, so all of them render with
     * layout_depart_node.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_depart_node;
    }
}

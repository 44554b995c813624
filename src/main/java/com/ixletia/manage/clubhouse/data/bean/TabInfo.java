/*
 * Holds an array of tab titles and a list of Fragment pages for a ViewPager. Both are stored by
 * reference, and nothing here checks that they hold the same number of entries.
 */
package com.ixletia.manage.clubhouse.data.bean;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * ViewPager 页签：标题与页面
 */
public class TabInfo {

    //标题
    private String[] titles;
    //页面
    private List<Fragment> fragments;

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}

/*
 * Supplies one fragment page per tab to a ViewPager. The page count comes from fragments and each
 * title is read by the same index, so titles needs at least as many entries as fragments.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 分类页签适配器：每个标题一页
 * （State 版本：重新设置适配器时旧页面被移除，新页面取自新的 fragments）
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final String[] titles;
    private final List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        // Only the visible page is moved to RESUMED; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

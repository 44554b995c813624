/*
 * Abstract fragment base that inflates the subclass layout and keeps its root view for
 * findViewById. It spreads the init hooks over the lifecycle: view, dialog and view-model setup in
 * onCreateView, initViewCreateData in onViewCreated, and initObserve in onActivityCreated. Each
 * callback logs under the subclass tag, and onDestroyView calls removeListener. The navigation
 * helpers act on the host activity's fragment manager. When the fragment is detached they do
 * nothing, or return null.
 */
package com.ixletia.manage.clubhouse.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.dialog.WaitDialog;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.SDToast;

public abstract class BaseFragment extends Fragment {
    protected TextView tvTitle;
    protected TextView tvLeftTitle;
    protected TextView tvRightTitle;
    /**
     * Fragment的标识
     */
    private String mFragmentTag = "BaseFragment";
    /**
     * 最外层容器，即布局中的根控件
     */
    private View mContentView;
    /**
     * Created by initWaitDialog inside onCreateView, so it is null during initView, initListener
     * and initDialog, and set from initAdapter onward.
     */
    protected WaitDialog waitDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFragmentTag = setTag();
        AppLog.debug(mFragmentTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(mFragmentTag, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. mContentView is assigned before the hooks so that their findViewById
        // calls can reach it.
        mContentView = inflater.inflate(setLayout(), container, false);
        // Runs first so that arguments are read before any view or view-model setup.
        initArgument();
        initView();
        initListener();
        initDialog();
        initWaitDialog();
        initAdapter();
        initViewModel();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.debug(mFragmentTag, "onViewCreated");
        initViewCreateData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.debug(mFragmentTag, "onActivityCreated");
        // Observers are registered after onCreateView has run initViewModel.
        initObserve();

    }

    @Override
    public void onStart() {
        AppLog.debug(mFragmentTag, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        AppLog.debug(mFragmentTag, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.debug(mFragmentTag, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.debug(mFragmentTag, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug(mFragmentTag, "onDestroyView");
        super.onDestroyView();
        // Listeners go with the view rather than in onDestroy, because a fragment instance can
        // outlive its view and later get a new one.
        removeListener();
    }

    @Override
    public void onDestroy() {
        AppLog.debug(mFragmentTag, "onDestroy");
        super.onDestroy();
    }

    /**
     * 通过View的Id查找控件
     *
     * @param resId 控件的Id
     * @return 对应的控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int resId) {
        // Before onCreateView this logs and returns null instead of throwing. The cast is
        // unchecked, so a wrong T fails only where the result is used.
        if (mContentView == null) {
            AppLog.error(mFragmentTag, "findViewById, mContentView==null,return !");
            return null;
        }
        return (T) (mContentView.findViewById(resId));
    }

    /**
     * 返回Fragment的唯一标识。
     * 即Fragment的名字
     */
    protected abstract String setTag();

    protected abstract void initViewCreateData();

    protected abstract void initViewModel();

    protected abstract void initAdapter();

    protected abstract void initObserve();

    /**
     * 加载界面
     *
     * @return 布局Id
     */
    protected abstract int setLayout();

    protected abstract void initArgument();

    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 消除onTouch监听
     */
    protected abstract void removeListener();

    protected abstract void initDialog();

    protected void initWaitDialog() {
        waitDialog = new WaitDialog(getContext());
    }

    /**
     * 返回上一个Fragment
     */
    protected void popBack() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 弹出所有的Fragment
     */
    protected void popAll() {
        if (getActivity() == null) {
            return;
        }
        // The count is re-read on every pass. One popBackStack request is queued per iteration,
        // and the pops run later.
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 添加新的Fragment
     *
     * @param containerId    Fragment的容器
     * @param fragment       具体的fragment
     * @param addToBackStack 是否添加到回退栈
     */
    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        if (getActivity() == null) {
            return;
        }
        // The simple class name is both the tag and the back stack name, which lets
        // findFragmentByTag and gotoFragment locate the fragment. Two instances of one class share
        // that name.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, so findFragmentByTag will not see the fragment until the
        // transaction executes.
        transaction.commit();
    }

    /**
     * 根据标签查找Fragment
     *
     * @param tag Fragment的标签
     * @return Fragment
     */
    public Fragment findFragmentByTag(String tag) {
        if (getActivity() == null) {
            AppLog.error(mFragmentTag, "getActivity==null,return !");
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void gotoFragment(String tag) {
        if (getActivity() == null) {
            AppLog.error(mFragmentTag, "getActivity==null,return !");
            return;
        }
        // Flag 0 pops every entry above the named one and keeps that entry itself, which returns
        // to that fragment.
        getActivity().getSupportFragmentManager().popBackStack(tag, 0);

    }

    protected void tipMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SDToast.showToast(getContext(), msg);
        }
    }

    /**
     * Top and bottom drawables are cleared. setCompoundDrawables uses each drawable's existing
     * bounds, so the left and right drawables need bounds set before they will show.
     */
    public void setTitleInfo(TextView view, TitleInfo info) {
        view.setText(info.getName());
        view.setCompoundDrawables(info.getLeftDrawable(), null, info.getRightDrawable(), null);
    }
}

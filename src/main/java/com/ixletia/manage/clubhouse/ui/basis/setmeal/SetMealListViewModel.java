/*
 * Narrows the shared set-meal list to what one tab shows and publishes the result through
 * setMealList, which the list fragment observes.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 商品列表
 */
public class SetMealListViewModel extends AndroidViewModel {
    private static final String TAG = "ProductListViewModel";

    public final SingleLiveEvent<List<SetMealInfo>> setMealList =  new SingleLiveEvent<>();


    public SetMealListViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * A non-empty text ignores tab. It keeps rows from any category whose getXmmc() or getTm()
     * contains the text as typed, or whose PinYinUtil.getPingYin(getPy()) contains it ignoring
     * case; e.g. text "ab" matches a converted value "XABY". An empty or null text applies the
     * same category filter as init.
     */
    public void filterGoods(String tab, String text, List<SetMealInfo> list) {
        AppLog.debug(TAG, "getGoods keywords = " + text + "  tab = " + tab);
        List<SetMealInfo> goods = new ArrayList<>();

        if (!TextUtils.isEmpty(text)) {
            for (SetMealInfo item : list) {
                   if (item.getXmmc().contains(text) || item.getTm().contains(text) || PinYinUtil.getPingYin(item.getPy()).toUpperCase().contains(text.toUpperCase())) {
                       goods.add(item);
                   }
            }
        }else {
            for (SetMealInfo item : list) {
               if (tab.equals(item.getLbmc())) {
                    goods.add(item);
               }
            }
        }
        setMealList.setValue(goods);
    }

    /**
     * Keeps the rows whose getLbmc() equals tab, in list order. A new list is published every
     * time, so an empty match still reaches the observer.
     */
    public void init(String tab,  List<SetMealInfo> list) {
        AppLog.debug(TAG, "init tab = " + tab);
        List<SetMealInfo> goods = new ArrayList<>();
        for (SetMealInfo item : list) {
            if (tab.equals(item.getLbmc())) {
                goods.add(item);
            }
        }
        setMealList.setValue(goods);
    }

}

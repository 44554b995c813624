/*
 * Loads every set meal of one department in a single query and turns the categories found in the
 * result into tabs. init sets the title and publishes the department, then getSetMealData runs the
 * query through SetMealRepository. On success the rows replace allSetMealList, and createData
 * derives one SetMealCateInfo per distinct getLbmc() value. From those, createTab builds the tab
 * titles and one SetMealListFragment per title. The rows are stored before createData runs, so
 * fragments created from tabList find them through getAllSetMeal.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealCateInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.data.bean.TabInfo;
import com.ixletia.manage.clubhouse.data.repository.SetMealRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 商品
 */
public class SetMealViewModel extends BaseViewModel {
    private static final String TAG = "SetMealViewModel";
    public final SingleLiveEvent<TabInfo> tabList = new SingleLiveEvent<>();
    public final SingleLiveEvent<DepartModel> departInfoLiveData = new SingleLiveEvent<>();

    private SetMealRepository mSetMealRepository;
    /**
     * Handed out by reference through getAllSetMeal, so each refill is seen by every tab that
     * reads it afterwards.
     */
    private final List<SetMealInfo> allSetMealList = new ArrayList<>();


    public SetMealViewModel(@NonNull Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(application);
    }

    public void init(DepartModel item) {

        // The title is the set-meal string followed by the department's getBmmc() in parentheses,
        // with the add string as the right-hand action.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.set_meal_info) +"("+item.getBmmc()+")", Helper.getStringRes(getApplication(),R.string.add));
        departInfoLiveData.setValue(item);

        getSetMealData(item);
    }

    private void getSetMealData(DepartModel item) {
        // SQL Server query that joins TCMC, TCSD and JYXMSZ and keeps rows whose B.BZ is '1', with
        // null counted as '0'. It matches BMBH against the department code starting at its second
        // character and requires the character right after the matched part not to be a digit.
        // Rows come back ordered by A.XL.
        String sql ="select A.XMBH,A.XMMC,a.lbmc,C.QNUrl,A.BY4,A.TM,A.PY from TCMC A,TCSD B,JYXMSZ C where A.XMBH = B.XMBH and B.XMBH1 = C.XMBH and ISNULL(B.BZ,'0') = '1' and " +
                "SUBSTRING(BMBH,2,LEN(%s))=%s AND CHARINDEX(SUBSTRING(BMBH,LEN(%s)+2,1),'0123456789')=0 ORDER BY A.XL";
        // All three placeholders receive the same Helper.conventStringFiled form of the
        // department's getBmbh().
        sql =String.format(sql, Helper.conventStringFiled(item.getBmbh()), Helper.conventStringFiled(item.getBmbh()), Helper.conventStringFiled(item.getBmbh()));
        String json = JsonUtil.strToJson(sql);
        // onNext clears this flag again; onError shows e.getDisplayMessage() through tipMsg.
        isShowProgress.setValue(true);
        mSetMealRepository.loadAllSetMeal( json).subscribe(new SimpleObserver<List<SetMealInfo>>() {

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<SetMealInfo> data) {
                super.onNext(data);
                isShowProgress.setValue(false);
                // Clearing first makes a reload replace the previous rows rather than append to
                // them.
                allSetMealList.clear();
                allSetMealList.addAll(data);
                createData(data);
            }
        });
    }

    public void createData(List<SetMealInfo> data) {
        // Reads allSetMealList rather than the data argument; when called from onNext, both hold
        // the same rows.
        List<SetMealCateInfo> proCateList = processProCate(allSetMealList);
        createTab(proCateList);
    }

    private List<SetMealCateInfo> processProCate(List<SetMealInfo> data) {
        List<SetMealCateInfo> list = new ArrayList<>();
        // LinkedHashMap keeps first-seen order, so categories follow query order: getLbmc() values
        // A, B, A, C give tabs A, B, C.
        Map<String, SetMealCateInfo> namesMap = new LinkedHashMap<>();
        for (SetMealInfo item : data) {
            if (!namesMap.containsKey(item.getLbmc())) {
                namesMap.put(item.getLbmc(), new SetMealCateInfo(item.getLbmc()));
            }
        }

        for (Map.Entry<String, SetMealCateInfo> entry : namesMap.entrySet()) {
            list.add(entry.getValue());
        }

        return list;
    }

    private void createTab(List<SetMealCateInfo> proCateList) {
        AppLog.debug(TAG, "createTab");
        // With no categories, a null TabInfo is published instead of an empty one.
        if (proCateList == null || proCateList.isEmpty()) {
            AppLog.debug(TAG, "tabData no data");
            tabList.setValue(null);
        } else {
            int length = proCateList.size();
            String[] tabTitles = new String[length];
            for (int i = 0; i < proCateList.size(); i++) {
                tabTitles[i] = proCateList.get(i).getLbmc();
            }

            TabInfo tabInfo = new TabInfo();
            tabInfo.setTitles(tabTitles);
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                fragments.add(SetMealListFragment.newInstance(tabTitles[i]));
            }

            tabInfo.setFragments(fragments);
            isShowProgress.setValue(false);
            tabList.setValue(tabInfo);
        }
    }


    public List<SetMealInfo> getAllSetMeal() {
        return allSetMealList;
    }

    Comparator<ProCateInfo> comparator = new Comparator<ProCateInfo>() {
        @Override
        public int compare(ProCateInfo t1, ProCateInfo t2) {
            return t1.getXl() - t2.getXl();
        }
    };

}

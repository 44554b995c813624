/*
 * Loads the data for the cash-register settings screen. init clears the cached lists, then
 * publishes the category menu the current user is allowed to see. It then requests seven tables in
 * a single call and publishes the response. The category list is built synchronously and posted
 * through firstCateListLiveData. The table rows arrive later in the observer's onNext, which fills
 * seven private lists and posts the whole AllCashierInfo through cashierLiveData. The search
 * methods filter those cached lists by substring, and the getters return the lists themselves, so
 * both only see what the last successful load added.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllCashierInfo;
import com.ixletia.manage.clubhouse.data.bean.CashierCateInfo;
import com.ixletia.manage.clubhouse.data.bean.DwszInfo;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

public class CashierSettingsViewModel extends BaseViewModel {
    private static final String TAG = "CashierSettingsViewModel";

    /**
     * Shared repository instance obtained from the application context and used for the single
     * combined table request.
     */
    private CashierRepository mCashierRepository;

    public CashierSettingsViewModel(@NonNull Application application) {
        super(application);

        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * Posts the firstCateList instance itself, not a copy, so whoever observes it holds the same
     * list that resetData later clears.
     */
    public final SingleLiveEvent<List<CashierCateInfo>> firstCateListLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<AllCashierInfo> cashierLiveData = new SingleLiveEvent<>();

    /**
     * Permission-filtered category entries, rebuilt on each init; the list is only ever appended
     * to, so it must be cleared first.
     */
    private final List<CashierCateInfo> firstCateList = new ArrayList<>();

    /**
     * resetData must run first because both loaders only append; calling init twice without it
     * would double every list. Categories are posted before the asynchronous content request
     * starts.
     */
    public void init() {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.cash_register_setting), Helper.getStringRes(getApplication(), R.string.add));
        getCashierCateData();
        getCashierContentData();
    }

    private void resetData() {
        firstCateList.clear();
        gklxList.clear();
        tpyyList.clear();
        fjzyyList.clear();
        jzbzList.clear();
        zpyyList.clear();
        zddzyyList.clear();
        dwszList.clear();
    }

    /**
     * Per-table caches filled only in onNext, so they stay empty until a response arrives and
     * after a failed or null one.
     */
    private final List<GklxInfo> gklxList = new ArrayList<>();
    private final List<TpyyInfo> tpyyList = new ArrayList<>();
    private final List<FjzyyInfo> fjzyyList = new ArrayList<>();
    private final List<JzbzInfo> jzbzList = new ArrayList<>();
    private final List<ZpyyInfo> zpyyList = new ArrayList<>();
    private final List<ZddzyyInfo> zddzyyList = new ArrayList<>();
    private final List<DwszInfo> dwszList = new ArrayList<>();

    private void getCashierContentData() {
        // The progress indicator is hidden in onNext once the response is handled.
        showProgress(true);
        StringBuilder sb = new StringBuilder();

        // The statement order is tied to the response: onNext reads getData1 to getData7 in this
        // same order (GKLX feeds getData1 and gklxList, DWSZ feeds getData7 and dwszList), so
        // reordering here requires matching changes there.
        sb.append("select * from GKLX;");
        sb.append("Select * from TPYY;");
        sb.append("Select * from FJZYYSZ;");
        sb.append("Select * from JZBZSZ;");
        sb.append("Select * from ZPYY;");
        sb.append("Select * from ZDDZYY;");
        sb.append("select * from DWSZ;");

        // The seven statements travel as one semicolon-separated string, wrapped by
        // JsonUtil.strToJson before it is sent.
        String sql = JsonUtil.strToJson(sb.toString());

        mCashierRepository.loadAllCashier(sql).subscribe(new SimpleObserver<AllCashierInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // Shows the ApiException's display message as the user-facing tip.
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllCashierInfo allCashierInfo) {
                super.onNext(allCashierInfo);
                showProgress(false);
                // A null response shows an error tip and returns early, leaving every cache empty
                // and cashierLiveData unposted.
                if (allCashierInfo == null) {
                    tipMsg("收银信息获取异常");
                    return;
                }
                // addAll appends to the caches; this relies on resetData having cleared them
                // earlier in init.
                gklxList.addAll(allCashierInfo.getData1());
                tpyyList.addAll(allCashierInfo.getData2());
                fjzyyList.addAll(allCashierInfo.getData3());
                jzbzList.addAll(allCashierInfo.getData4());
                zpyyList.addAll(allCashierInfo.getData5());
                zddzyyList.addAll(allCashierInfo.getData6());
                dwszList.addAll(allCashierInfo.getData7());
                // The caches are filled before the value is posted, so observers that react by
                // calling the search methods or getters already see the new rows.
                cashierLiveData.setValue(allCashierInfo);
            }
        });
    }

    /**
     * Three permission checks decide which entries appear, and insertion order is menu order. For
     * example, a user with only the unit-setting permission gets [DWSZ], and a user with none gets
     * an empty list, which is still posted.
     */
    private void getCashierCateData() {
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_GKLX));
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_TPYY));
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_FJZYY));
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_ZPYY));
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_ZDDZYY));
        }
        if (UserAuthorityHelper.hasJzbzAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_JZBZ));
        }
        if (UserAuthorityHelper.hasUnitSettingAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo(Constants.CASHIER_CATE_DWSZ));
        }

        firstCateListLiveData.setValue(firstCateList);
    }

    /**
     * A null or empty query (TextUtils.isEmpty) returns a copy of all cached rows. Otherwise the
     * match is a case-sensitive String.contains, so "A" matches "VIP A" but not "vip a". The
     * returned list is always new, but its elements are the cached objects.
     */
    public List<GklxInfo> searchGklx(String gklxStr) {
        List<GklxInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(gklxStr)) {

            for (GklxInfo info : gklxList
            ) {
                if (info.getGklx().contains(gklxStr)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(gklxList);
        }

        return list;
    }

    public List<TpyyInfo> searchTpyy(String queryString) {
        List<TpyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (TpyyInfo info : tpyyList
            ) {
                // A row matches when either getTpyy or getBy1 contains the query.
                if (info.getTpyy().contains(queryString) || info.getBy1().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(tpyyList);
        }

        return list;
    }

    /**
     * Uses the same empty-query and substring rules as searchGklx, matching on getFjzyy.
     */
    public List<FjzyyInfo> searchFjzyy(String queryString) {
        List<FjzyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (FjzyyInfo info : fjzyyList
            ) {
                if (info.getFjzyy().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(fjzyyList);
        }

        return list;
    }

    /**
     * Uses the same rules, matching on getBz.
     */
    public List<JzbzInfo> searchJzbz(String queryString) {
        List<JzbzInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (JzbzInfo info : jzbzList
            ) {
                if (info.getBz().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(jzbzList);
        }

        return list;
    }

    /**
     * Uses the same rules, matching on getZpyy.
     */
    public List<ZpyyInfo> searchZpyy(String queryString) {
        List<ZpyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (ZpyyInfo info : zpyyList
            ) {
                if (info.getZpyy().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(zpyyList);
        }

        return list;
    }

    /**
     * Uses the same rules, matching on getZddzyy.
     */
    public List<ZddzyyInfo> searchZddzyy(String queryString) {
        List<ZddzyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (ZddzyyInfo info : zddzyyList
            ) {
                if (info.getZddzyy().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(zddzyyList);
        }

        return list;
    }

    /**
     * Uses the same rules, matching on getNr.
     */
    public List<DwszInfo> searchDwsz(String queryString) {
        List<DwszInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(queryString)) {

            for (DwszInfo info : dwszList
            ) {
                if (info.getNr().contains(queryString)) {
                    list.add(info);
                }
            }

        } else {
            list.addAll(dwszList);
        }

        return list;
    }


    /**
     * The getters return the live caches rather than copies, so changes a caller makes alter later
     * search results, and the next init clears the list the caller is holding.
     */
    public List<GklxInfo> getGklxList() {
        return gklxList;
    }

    public List<TpyyInfo> getTpyyList() {
        return tpyyList;
    }

    public List<FjzyyInfo> getFjzyyList() {
        return fjzyyList;
    }

    public List<JzbzInfo> getJzbzList() {
        return jzbzList;
    }

    public List<ZpyyInfo> getZpyyList() {
        return zpyyList;
    }

    public List<ZddzyyInfo> getZddzyyList() {
        return zddzyyList;
    }

    public List<DwszInfo> getDwszList() {
        return dwszList;
    }
}

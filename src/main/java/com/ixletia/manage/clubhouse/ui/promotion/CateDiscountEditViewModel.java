/*
 * Backs the screen that creates or edits one category discount. init either loads an existing
 * record by its number or fetches a fresh table key. It keeps the selected categories and
 * applicable stores as LiveData lists that the screen adds to and removes from. save runs on an IO
 * thread, picks an insert or update base statement, appends one statement for each pending
 * category and store change carried in the CateDiscountInfo, and sends the batch as JSON through
 * the inherited mCommonRepository. On success it clears those change maps, posts the saved info so
 * the list screen can merge it, and then signals the screen to close.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllCateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountLbInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CateDiscountFragment obtains this view model from the activity-scoped ViewModelProvider, so one
 * instance outlives each edit screen and init has to reset its state before every use.
 */
public class CateDiscountEditViewModel extends BaseViewModel {
    private static final String TAG = "CateDiscountEditViewModel";
    // 表主键
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    // 切换到的tab下标
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    // 类别折扣详情
    public final SingleLiveEvent<AllCateDiscountInfo> cateDiscountInfoLiveData = new SingleLiveEvent<>();
    // 更新LiveData
    public final SingleLiveEvent<CateDiscountInfo> updateCateDiscountInfoLiveData = new SingleLiveEvent<>();

    // 保存成功后关闭
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    // 类别列表
    public final MutableLiveData<List<CateDiscountLbInfo>> lblbListLiveData = new MutableLiveData<>();
    // 删除类别
    public final SingleLiveEvent<CateDiscountLbInfo> delLbLiveData = new SingleLiveEvent<>();
    // 选择类别
    public final SingleLiveEvent<CateDiscountLbInfo> selectLbLiveData = new SingleLiveEvent<>();

    // 应用门店列表
    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();
    // 删除应用门店
    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();
    // 选择门店
    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();


    private PromotionRepository mPromotionRepository;
    // 类别折扣项目编号
    private String xmbh;
    /**
     * Last tab index posted to tabIndexLiveData; resetData sets it to -1 so that the first setTab
     * call after init always fires.
     */
    private int currentTabIndex;

    public CateDiscountEditViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * Must run on the main thread, because resetData can reach LiveData.setValue through the list
     * getters. The xmbh argument only chooses the path and is not stored: resetData leaves the
     * field empty until setXmbh is called. A null or empty xmbh means a new record, so a table key
     * is requested instead of details.
     */
    public void init(String xmbh) {
        // Reset comes first because the shared instance still holds the previous screen's number,
        // tab and selections.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_cate_discount), Helper.getStringRes(getApplication(), R.string.save));

        if (!TextUtils.isEmpty(xmbh)) {
            getPromotionDetail(xmbh);
        } else {
            getTableKey(Constants.TABLE_NAME_CATE_DISCOUNT_BASE, 1)
                    .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                            tipMsg(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(List<UnNameInfo> infoList) {
                            super.onNext(infoList);
                            // Only the first row is used. A null list, an empty list or a null
                            // first element posts nothing to tableKeyLiveData.
                            if (infoList != null && !infoList.isEmpty() && infoList.get(0) != null) {
                                tableKeyLiveData.setValue(infoList.get(0).getUnnamed1());
                            }


                        }
                    });
        }

    }

    /**
     * Clears both selection lists in place through their getters, which also create them if
     * absent. Clearing posts no new value, so observers only see the emptied lists on the next
     * set.
     */
    private void resetData() {
        this.xmbh = "";
        currentTabIndex = -1;
        getLblbList().clear();
        getDymdList().clear();
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    /**
     * 根据ID获取详情
     *
     * @param bm 项目编号
     */
    private void getPromotionDetail(String bm) {
        showProgress(true);
        // Fills the detail template with the converted number in all four argument positions.
        // strToJson then wraps the SQL before loadCateDiscountDetail sends it.
        String selectList = String.format(
                NetConstants.LOAD_CATE_DISCOUNT_DETAIL_SQL,

                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm));

        String sql = JsonUtil.strToJson(selectList);
        mPromotionRepository.loadCateDiscountDetail(sql)
                .subscribe(new SimpleObserver<AllCateDiscountInfo>() {

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Progress is hidden in both callbacks, so the wait dialog closes whether
                        // the load fails or succeeds.
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllCateDiscountInfo data) {
                        super.onNext(data);
                        showProgress(false);
                        // A result whose data1 list is null or empty is reported as an error
                        // instead of being posted.
                        if (data != null && !ListUtil.isNull(data.getData1())) {
                            cateDiscountInfoLiveData.setValue(data);
                        } else {
                            tipMsg("类别折扣详情获取异常");
                        }

                    }
                });
    }

    /**
     * 切换tab
     *
     * @param index tab下标
     */
    public void setTab(int index) {
        // Repeated calls with the same index are ignored. After reset, setTab(0) posts 0, and a
        // second setTab(0) posts nothing until another index is chosen.
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * Replaces the list instance itself, so later getLblbList, addLb and delLb calls work on the
     * passed list.
     */
    public void setLblbData(List<CateDiscountLbInfo> list) {

        lblbListLiveData.setValue(list);
    }

    /**
     * 获取已选择的类别
     *
     * @return List<CateDiscountLbInfo>
     */
    public List<CateDiscountLbInfo> getLblbList() {
        // Creates the list lazily and stores it in the LiveData. From then on, every caller shares
        // and mutates this single instance.
        if (lblbListLiveData.getValue() == null) {
            lblbListLiveData.setValue(new ArrayList<>());
        }
        return lblbListLiveData.getValue();
    }

    /**
     * Only relays the item to observers as an event. The list is changed only when delLb is
     * called.
     */
    public void setDelLb(CateDiscountLbInfo info) {
        delLbLiveData.setValue(info);
    }

    public void delLb(CateDiscountLbInfo info) {
        // Removal uses CateDiscountLbInfo equality. Setting the same instance again still notifies
        // observers, which is how the change reaches the screen.
        getLblbList().remove(info);
        lblbListLiveData.setValue(getLblbList());
    }

    public void selectLb(CateDiscountLbInfo info) {
        selectLbLiveData.setValue(info);
    }

    public void addLb(CateDiscountLbInfo info) {
        getLblbList().add(info);
        lblbListLiveData.setValue(getLblbList());
    }

    /**
     * Same replacement rule as setLblbData, applied to the store list.
     */
    public void setDymdList(List<BuyGiftXzmdInfo> list) {

        dymdListLiveData.setValue(list);
    }

    /**
     * 获取已选择的门店
     *
     * @return List<BuyGiftXzmdInfo>
     */
    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    public void setDelDymd(BuyGiftXzmdInfo info) {
        delDymdLiveData.setValue(info);
    }

    public void delDymd(BuyGiftXzmdInfo info) {
        // Store removal follows delLb: it mutates in place, then re-sets the same instance to
        // notify observers.
        getDymdList().remove(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public void selectDymd(BuyGiftXzmdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void addDymd(BuyGiftXzmdInfo info) {
        getDymdList().add(info);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * insert selects the insert or the update base statement. The change maps inside info decide
     * which extra statements are appended.
     */
    public void save(CateDiscountInfo info, boolean insert) {
        showProgress(true);

        // Emitting the flag from Observable.create moves the SQL building in flatMap onto the IO
        // scheduler. Results come back on the main thread because the callbacks set LiveData.
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                        emitter.onNext(insert);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(Boolean isInsert) throws Exception {

                        if (isInsert) {
                            return insert(info);
                        } else {
                            return update(info);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SimpleObserver<Result>() {


                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result data) {
                        super.onNext(data);
                        showProgress(false);
                        // A batch that affects zero rows is reported as a failure. The change maps
                        // are then kept, so the same changes can be saved again.
                        if (data.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // Clearing the five change maps stops a later save of this same info
                            // from replaying these statements.
                            info.getInsertLbList().clear();
                            info.getDeleteLbList().clear();
                            info.getUpdateLbList().clear();
                            info.getDeleteMdList().clear();
                            info.getInsertMdList().clear();
                            // The record is posted before the close signal, so the list fragment's
                            // observer merges it by bm before finishLiveData fires.
                            updateCateDiscountInfoLiveData.setValue(info);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }

                    }
                });
    }

    /**
     * The base insert takes bm, mc, xgr and xgsj. Change statements follow in a fixed order:
     * category deletes, inserts and updates, then store deletes and inserts. A key present in both
     * a delete and an insert map is therefore deleted before it is inserted again. Store changes
     * have no update group.
     */
    private Observable<Result> insert(CateDiscountInfo info) {
        String sql = String.format(NetConstants.INSERT_CATE_DISCOUNT_BASE_SQL,
                Helper.conventStringFiled(info.getBm())
                , Helper.conventStringFiled(info.getMc())
                , Helper.conventStringFiled(info.getXgr())
                , Helper.conventStringFiled(info.getXgsj())
        );

        if (!info.getDeleteLbList().isEmpty()) {
            sql += addDeleteLbSql(info.getDeleteLbList());
        }
        if (!info.getInsertLbList().isEmpty()) {
            sql += addInsertLbSql(info.getInsertLbList());
        }
        if (!info.getUpdateLbList().isEmpty()) {
            sql += addUpdateLbSql(info.getUpdateLbList());
        }
        if (!info.getDeleteMdList().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteMdList());
        }
        if (!info.getInsertMdList().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertMdList());
        }

        AppLog.debug(TAG, sql);

        // The whole concatenated batch is wrapped once as JSON and executed as a single request.
        String data = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(data);
    }

    /**
     * Appends the same change groups in the same order as insert. Only the base statement differs,
     * with mc, xgr and xgsj first and bm passed last.
     */
    private Observable<Result> update(CateDiscountInfo info) {
        String sql = String.format(NetConstants.UPDATE_CATE_DISCOUNT_BASE_SQL,
                Helper.conventStringFiled(info.getMc())
                , Helper.conventStringFiled(info.getXgr())
                , Helper.conventStringFiled(info.getXgsj())
                , Helper.conventStringFiled(info.getBm())
        );

        if (!info.getDeleteLbList().isEmpty()) {
            sql += addDeleteLbSql(info.getDeleteLbList());
        }
        if (!info.getInsertLbList().isEmpty()) {
            sql += addInsertLbSql(info.getInsertLbList());
        }
        if (!info.getUpdateLbList().isEmpty()) {
            sql += addUpdateLbSql(info.getUpdateLbList());
        }
        if (!info.getDeleteMdList().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteMdList());
        }
        if (!info.getInsertMdList().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertMdList());
        }

        AppLog.debug(TAG, sql);

        String data = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(data);
    }

    /**
     * Formats one delete statement per map value from its bm and lbbm and concatenates them. Map
     * keys are ignored, and HashMap order is unspecified. Two entries yield two statements back to
     * back. An empty map yields an empty string, though callers skip empty maps.
     */
    private String addDeleteLbSql(HashMap<String, CateDiscountLbInfo> deleteLbList) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CateDiscountLbInfo> entry : deleteLbList.entrySet()) {
            CateDiscountLbInfo info = entry.getValue();

            sb.append(String.format(NetConstants.DELETE_CATE_DISCOUNT_LB_SQL,
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm())));

        }
        return sb.toString();
    }

    /**
     * One insert statement per value, with arguments bm, lbbm, lbmc and zkbl in that order.
     */
    private String addInsertLbSql(HashMap<String, CateDiscountLbInfo> insertLbList) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CateDiscountLbInfo> entry : insertLbList.entrySet()) {
            CateDiscountLbInfo info = entry.getValue();

            sb.append(String.format(NetConstants.INSERT_CATE_DISCOUNT_LB_SQL,
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()),
                    Helper.conventStringFiled(info.getLbmc()),
                    Helper.conventStringFiled(info.getZkbl())));

        }
        return sb.toString();
    }

    /**
     * One update statement per value. zkbl is the first argument, followed by bm and lbbm.
     */
    private String addUpdateLbSql(HashMap<String, CateDiscountLbInfo> updateLbList) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CateDiscountLbInfo> entry : updateLbList.entrySet()) {
            CateDiscountLbInfo info = entry.getValue();

            sb.append(String.format(NetConstants.UPDATE_CATE_DISCOUNT_LB_SQL,
                    Helper.conventStringFiled(info.getZkbl()),
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm())));

        }
        return sb.toString();
    }


    /**
     * One store delete per value, built from bm and bmbh.
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> deleteList) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, BuyGiftXzmdInfo> entry : deleteList.entrySet()) {
            BuyGiftXzmdInfo info = entry.getValue();

            sb.append(String.format(NetConstants.DELETE_CATE_DISCOUNT_DYMD_SQL,
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh())));

        }
        return sb.toString();
    }

    /**
     * One store insert per value, built from bm, bmbh and bmmc.
     */
    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> insertList) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, BuyGiftXzmdInfo> entry : insertList.entrySet()) {
            BuyGiftXzmdInfo info = entry.getValue();

            sb.append(String.format(NetConstants.INSERT_CATE_DISCOUNT_DYMD_SQL,
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getBmmc())));

        }
        return sb.toString();
    }
}

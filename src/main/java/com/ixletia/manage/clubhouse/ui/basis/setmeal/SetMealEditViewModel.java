/*
 * Loads, edits and saves one set meal. init clears any state left from a previous edit, selects
 * the base-info tab and then either loads an existing meal's detail by xmbh or, for a new meal,
 * fetches a table key. Each result is published through a SingleLiveEvent field for observers.
 * Saving builds one SQL batch string: an insert or update of the TCMC row, then delete, insert and
 * update statements for TCSD child rows taken from the three pending maps on the SetMealInfo. The
 * batch is sent as JSON through a single mCommonRepository.execute call. The working child item
 * list lives inside its LiveData and is created on first read.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.SetMealChildItemInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.SetMealRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMealEditViewModel extends BaseViewModel {
    private static final String TAG ="SetMealEditViewModel";
    private SetMealRepository mSetMealRepository;

    /**
     * Emits a tab index only when setTab actually changes tabs, so asking again for the current
     * tab posts nothing.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    /**
     * Holds the working child item list itself. Callers that get it through
     * getSetMealChildItemList and mutate it change this stored list without notifying observers.
     */
    public final SingleLiveEvent<List<SetMealChildItemInfo>> setMealChildItemListLiveData = new SingleLiveEvent<>();

    /**
     * Receives the unnamed1 value of the first row returned by the table key query. It is posted
     * only when that first row exists and is non-null.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();//套餐编号自增键
    /**
     * Posted only when the loaded detail has data1 that ListUtil.isNull does not report as null;
     * otherwise a tip message is shown and nothing is posted.
     */
    public final SingleLiveEvent<SetMealDetailInfo> setMealDetailInfoLiveData = new SingleLiveEvent<>();
    /**
     * Receives the saved object only after a successful save, with its pending child maps already
     * emptied.
     */
    public final SingleLiveEvent<SetMealInfo> updateSetMealInfoLiveData = new SingleLiveEvent<>();//编辑的菜品，回退到上级，需要更新所属分类的商品列表
    /**
     * Set to true only on a successful save; a failed or zero-row save leaves the editor open.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();


    /**
     * resetData sets this to -1, so the next setTab call emits for any real tab index, including
     * one that was current before the reset.
     */
    private int currentTabIndex;

    /**
     * Only resetData and setXmbh write this field. The xmbh argument of init is passed to
     * getSetMealDetail and is not stored here.
     */
    private String xmbh;

    public SetMealEditViewModel(Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(application);
    }

    /**
     * A null or empty xmbh both select the add path, because TextUtils.isEmpty treats them alike.
     * For example, init("") calls getTableKey, while init("A01") calls getSetMealDetail("A01").
     */
    public void init( String xmbh) {
        // Must run before setTab. It puts currentTabIndex back to -1, so the setTab call below is
        // not skipped when the base-info tab was already current from an earlier edit in the same
        // ViewModel.
        resetData();

        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_set_meal), Helper.getStringRes(getApplication(), R.string.save));

        setTab(Constants.SET_MEAL_EDIT_TAB_TYPE_BASE_INFO);

        if (!TextUtils.isEmpty(xmbh)) {
            getSetMealDetail(xmbh);//编辑
        } else {
            getTableKey();//新增
        }

    }

    /**
     * Formats GET_TABLE_KEY_SQL with the quoted set-meal table name and the number 1, then wraps
     * the SQL as JSON for getUnNameInfo. The progress dialog is shown here and hidden in onNext.
     */
    private void getTableKey() {
        showProgress(true);

        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL, Helper.conventStringFiled(Constants.TABLE_NAME_SET_MEAL),1);
        String json = JsonUtil.strToJson(sql);

        mCommonRepository.getUnNameInfo(json)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfos) {
                        super.onNext(unNameInfos);
                        showProgress(false);
                        // Covers a null list, an empty list and a null first element. In each of
                        // these cases tableKeyLiveData is not posted.
                        if (unNameInfos != null && !unNameInfos.isEmpty() && unNameInfos.get(0) != null) {
                            tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
                        }
                    }
                });
    }

    private void getSetMealDetail(String xmbh) {
        showProgress(true);
        // The same quoted xmbh fills both placeholders of LOAD_SET_MEAL_DETAIL_SQL.
        String strSql = String.format(NetConstants.LOAD_SET_MEAL_DETAIL_SQL, Helper.conventStringFiled(xmbh), Helper.conventStringFiled(xmbh));

        String json = JsonUtil.strToJson(strSql);
        mSetMealRepository.loadSetMealDetail(json)
                .subscribe(new SimpleObserver<SetMealDetailInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(SetMealDetailInfo setMealDetailInfo) {
                        super.onNext(setMealDetailInfo);
                        showProgress(false);

                        // A null detail and a data1 that ListUtil.isNull flags both end in the
                        // same tip message.
                        if (setMealDetailInfo != null && !ListUtil.isNull(setMealDetailInfo.getData1())) {
                            setMealDetailInfoLiveData.setValue(setMealDetailInfo);
                        } else {
                            tipMsg("套餐详情获取异常");
                        }
                    }
                });
    }

    /**
     * Empties the stored child list in place through getSetMealChildItemList, which first creates
     * the list if it is absent. Clearing an existing list posts no new value, so observers keep
     * showing the old rows until something else posts.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";

        getSetMealChildItemList().clear();
    }

    /**
     * Replaces the whole list and notifies observers, unlike mutating the list returned by
     * getSetMealChildItemList.
     */
    public void setSetMealChildItemList(List<SetMealChildItemInfo> setMealChildItemList) {
        setMealChildItemListLiveData.setValue(setMealChildItemList);
    }

    /**
     * Stores a new empty ArrayList the first time the value is null, so callers get a list to add
     * to instead of null. That first creation also posts the empty list to observers.
     */
    public List<SetMealChildItemInfo> getSetMealChildItemList(){
        if (setMealChildItemListLiveData.getValue() == null) {
            setMealChildItemListLiveData.setValue(new ArrayList<>());
        }
        return setMealChildItemListLiveData.getValue();
    }

    /**
     * Ignores a repeated index. For example, with current 0, setTab(0) does nothing, while
     * setTab(1) posts 1 and then records 1 as current.
     */
    public void setTab(int tabIndex) {
        if (currentTabIndex == tabIndex) return;

        tabIndexLiveData.setValue(tabIndex);

        currentTabIndex = tabIndex;
    }


    /**
     * isinsert chooses the SQL builder: true runs insertSetMeal and false runs updateSetMeal. The
     * flag is emitted on the io scheduler, so building the SQL and starting the repository call
     * both happen off the main thread. observeOn then returns delivery to the main thread, where
     * the LiveData setValue calls and tip messages in the observer run.
     */
    public void saveSetMeal(SetMealInfo setMealInfo,boolean isinsert) {
        showProgress(true);

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    emitter.onNext(isinsert);
                })
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, Observable<Result>>) aBoolean -> {
                    if (aBoolean) {//insert
                        return insertSetMeal(setMealInfo);
                    } else {
                        return updateSetMeal(setMealInfo);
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
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success needs a positive rows_affected for the whole batch. On a count
                        // of 0 the pending child maps are kept, so a retry resends the same child
                        // statements.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");

                            // Emptying the pending maps after success stops a later save of the
                            // same object from issuing the same TCSD deletes, inserts and updates
                            // again.
                            setMealInfo.getUpdateSetMealChildItemList().clear();//更新列表和删除列表可以清除
                            setMealInfo.getInsertSetMealChildItemList().clear();
                            setMealInfo.getDeleteSetMealChildItemList().clear();

                            // Posted before finishLiveData, so observers of the updated meal
                            // receive it before the editor is told to close.
                            updateSetMealInfoLiveData.setValue(setMealInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });

    }

    /**
     * Builds the TCMC update keyed by xmbh, setting 26 columns with 27 format arguments, the last
     * of which is the xmbh key. Each value goes through Helper.conventStringFiled. xl is first
     * turned into text by appending "", so an xl of 3 is passed as "3". Each statement ends with
     * ';' so that further statements can be appended to the same string.
     */
    private Observable<Result> updateSetMeal(SetMealInfo setMealInfo) {
        // 更新TCMC
         String sql = String.format("update TCMC set " +
                        "XMMC=%s," +
                        "bmbh=%s," +
                        "tm=%s," +
                        "lbmc=%s," +
                        "by9=%s," +//有效开始日期
                        "by8=%s," +//有效结束日期
                        "kssj=%s," +//有效开始时间
                        "jssj=%s," +//有效结束时间
                        "by4=%s," +//上下架
                        "packprice=%s," +//固定售价
                        "z1=%s," +//图片
                        "z2=%s," +//短信
                        "z3=%s," +//备注
                        "z4=%s," +//是否事前厨打
                        "z5=%s," +//是否可退单
                        "z6=%s," +//是否可打折
                        "z7=%s," +//是否可改套餐
                        "is_nei=%s," +//是否内用 大写O
                        "is_wai=%s," +//是否外带 大写O
                        "is_zt=%s," +//是否自提 大写O
                        "is_rxc=%s," +//是否热销菜 大写O
                        "is_tjc=%s," +//是否推荐菜 大写O
                        "xgsj=%s," + //修改时间
                        "py=%s," +//拼音码
                        "xl=%s," +//序列
                        "mdbmbh=%s " +//门店部门编号
                        "where xmbh=%s;",
                Helper.conventStringFiled(setMealInfo.getXmmc()),
                Helper.conventStringFiled(setMealInfo.getBmbh()),
                Helper.conventStringFiled(setMealInfo.getTm()),
                Helper.conventStringFiled(setMealInfo.getLbmc()),
                Helper.conventStringFiled(setMealInfo.getBy9()),
                Helper.conventStringFiled(setMealInfo.getBy8()),
                Helper.conventStringFiled(setMealInfo.getKssj()),
                Helper.conventStringFiled(setMealInfo.getJssj()),
                Helper.conventStringFiled(setMealInfo.getBy4()),
                Helper.conventStringFiled(setMealInfo.getPackprice()),
                Helper.conventStringFiled(setMealInfo.getZ1()),
                Helper.conventStringFiled(setMealInfo.getZ2()),
                Helper.conventStringFiled(setMealInfo.getZ3()),
                Helper.conventStringFiled(setMealInfo.getZ4()),
                Helper.conventStringFiled(setMealInfo.getZ5()),
                Helper.conventStringFiled(setMealInfo.getZ6()),
                Helper.conventStringFiled(setMealInfo.getZ7()),
                Helper.conventStringFiled(setMealInfo.getIs_nei()),
                Helper.conventStringFiled(setMealInfo.getIs_wai()),
                Helper.conventStringFiled(setMealInfo.getIs_zt()),
                Helper.conventStringFiled(setMealInfo.getIs_rxc()),
                Helper.conventStringFiled(setMealInfo.getIs_tjc()),
                Helper.conventStringFiled(setMealInfo.getXgsj()),
                Helper.conventStringFiled(setMealInfo.getPy()),
                Helper.conventStringFiled(setMealInfo.getXl() + ""),
                Helper.conventStringFiled(setMealInfo.getMdbmbh()),
                Helper.conventStringFiled(setMealInfo.getXmbh())
        );

        // Child blocks are appended in the order delete, insert, update, and each only when its
        // map is non-empty. A meal with no child changes therefore sends only the TCMC statement.
        if (!setMealInfo.getDeleteSetMealChildItemList().isEmpty()){
            sql =  sql + addDeleteSetMealChildItemSql(setMealInfo.getDeleteSetMealChildItemList());
        }

        if (!setMealInfo.getInsertSetMealChildItemList().isEmpty()){
            sql =  sql + addInsertSetMealChildItemSql(setMealInfo.getInsertSetMealChildItemList());
        }

        if (!setMealInfo.getUpdateSetMealChildItemList().isEmpty()){
            sql =  sql + addUpdateSetMealChildItemSql(setMealInfo.getUpdateSetMealChildItemList());
        }

        // The full batch is logged at debug level and then wrapped as a single JSON payload, so
        // every statement goes out in one execute call and yields one Result.
        AppLog.debug(TAG, sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Uses the same columns as the update plus xmbh first: 27 columns, 27 placeholders and 27
     * arguments in matching order. Reordering the column list means reordering the arguments too.
     * The child blocks are appended exactly as in updateSetMeal, so non-empty delete or update
     * maps are sent even for a new meal.
     */
    private Observable<Result> insertSetMeal(SetMealInfo setMealInfo) {
        // 插入TCMC
         String sql = String.format("insert into " +
                        "TCMC(" +
                            "xmbh," +//项目编号
                            "xmmc," +//项目名称
                            "bmbh," +//部门编号
                            "tm," +//条码
                            "lbmc," +//类别名称
                            "by9," +//有效开始日期
                            "by8," +//有效结束日期
                            "KSSJ," +//有效开始时间
                            "JSSJ," +//有效结束时间
                            "by4," +//上下架
                            "packprice," +//固定售价
                            "Z1," +//图片
                            "Z2," +//短信
                            "Z3," +//备注
                            "Z4," +//是否事前厨打
                            "Z5," +//是否可退单
                            "Z6," +//是否可打折
                            "Z7," +//是否可改套餐
                            "is_nei," +//是否内用 大写O
                            "is_wai," +//是否外带 大写O
                            "is_zt," +//是否自提 大写O
                            "is_rxc," +//是否热销菜 大写O
                            "is_tjc," +//是否推荐菜 大写O
                            "xgsj," +//修改时间
                            "py," +//拼音码
                            "xl," +//序列
                            "mdbmbh" +//门店部门编号
                        ") " +
                "values(" +
                "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(setMealInfo.getXmbh()),
                Helper.conventStringFiled(setMealInfo.getXmmc()),
                Helper.conventStringFiled(setMealInfo.getBmbh()),
                Helper.conventStringFiled(setMealInfo.getTm()),
                Helper.conventStringFiled(setMealInfo.getLbmc()),
                Helper.conventStringFiled(setMealInfo.getBy9()),
                Helper.conventStringFiled(setMealInfo.getBy8()),
                Helper.conventStringFiled(setMealInfo.getKssj()),
                Helper.conventStringFiled(setMealInfo.getJssj()),
                Helper.conventStringFiled(setMealInfo.getBy4()),
                Helper.conventStringFiled(setMealInfo.getPackprice()),
                Helper.conventStringFiled(setMealInfo.getZ1()),
                Helper.conventStringFiled(setMealInfo.getZ2()),
                Helper.conventStringFiled(setMealInfo.getZ3()),
                Helper.conventStringFiled(setMealInfo.getZ4()),
                Helper.conventStringFiled(setMealInfo.getZ5()),
                Helper.conventStringFiled(setMealInfo.getZ6()),
                Helper.conventStringFiled(setMealInfo.getZ7()),
                Helper.conventStringFiled(setMealInfo.getIs_nei()),
                Helper.conventStringFiled(setMealInfo.getIs_wai()),
                Helper.conventStringFiled(setMealInfo.getIs_zt()),
                Helper.conventStringFiled(setMealInfo.getIs_rxc()),
                Helper.conventStringFiled(setMealInfo.getIs_tjc()),
                Helper.conventStringFiled(setMealInfo.getXgsj()),
                Helper.conventStringFiled(setMealInfo.getPy()),
                Helper.conventStringFiled(setMealInfo.getXl() + ""),
                Helper.conventStringFiled(setMealInfo.getMdbmbh())
        );

        if (!setMealInfo.getDeleteSetMealChildItemList().isEmpty()){
            sql =  sql + addDeleteSetMealChildItemSql(setMealInfo.getDeleteSetMealChildItemList());
        }

        if (!setMealInfo.getInsertSetMealChildItemList().isEmpty()){
            sql =  sql + addInsertSetMealChildItemSql(setMealInfo.getInsertSetMealChildItemList());
        }

        if (!setMealInfo.getUpdateSetMealChildItemList().isEmpty()){
            sql =  sql + addUpdateSetMealChildItemSql(setMealInfo.getUpdateSetMealChildItemList());
        }

        AppLog.debug(TAG, sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Only each value's xh is read; the map keys are not used. Statement order within the block
     * follows HashMap iteration, which is unspecified. An empty map yields an empty string.
     */
    private String addDeleteSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> deleteDetailList) {
        StringBuilder deleteDetailSbr = new StringBuilder();

        for (Map.Entry<String, SetMealChildItemInfo> entry : deleteDetailList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = entry.getValue();
            String deleteSql = String.format(NetConstants.DELETE_SET_MEAL_CHILD_ITEM_SQL,
                    Helper.conventStringFiled(setMealChildItemInfo.getXh()));
            deleteDetailSbr.append(deleteSql);
        }

        return deleteDetailSbr.toString();
    }

    /**
     * Writes 17 TCSD columns per child. XMBH comes from the child object's own getXmbh, not from
     * the SetMealInfo being saved. As with deletes, statement order follows HashMap iteration.
     */
    private String addInsertSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> insertDetailList) {
        StringBuilder insertDetailSbr = new StringBuilder();

        for (Map.Entry<String, SetMealChildItemInfo> entry : insertDetailList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = entry.getValue();
            String insertSql = String.format("insert into " +
                            "TCSD(" +
                            "XH," +
                            "XMBH," +
                            "XMBH1," +
                            "XMMC1," +//商品名称
                            "DW1," +
                            "SL," +
                            "SFXZ," +
                            "TM," +//条码
                            "DJ," +//单价
                            "BZ," +//备注
                            "LBBM," +
                            "NBBM," +
                            "MXBY1," +
                            "MXBY2," +
                            "MXBY3," +
                            "MXBY4," +
                            "XGSJ" +//修改时间
                            ") " +
                            "values(" +
                            "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(setMealChildItemInfo.getXh()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmbh()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmbh1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmmc1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDw1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSl()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSfxz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getTm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getBz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getLbbm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getNbbm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby2()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby3()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby4()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXgsj())
            );

            insertDetailSbr.append(insertSql);
        }

        return insertDetailSbr.toString();
    }

    /**
     * Changes only SL, SFXZ, TM, DJ, BZ and XGSJ, matched by xh. Columns such as XMBH1 and XMMC1
     * stay as stored, so swapping a child's product cannot be done through this map alone.
     */
    private String addUpdateSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> updateDetailList) {
        StringBuilder updateDetailSbr = new StringBuilder();

        for (Map.Entry<String, SetMealChildItemInfo> entry : updateDetailList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = entry.getValue();
            String updateSql = String.format("update TCSD set " +
                            "SL=%s," +
                            "SFXZ=%s," +
                            "TM=%s," +//条码
                            "DJ=%s," +//单价
                            "BZ=%s," +//备注
                            "XGSJ=%s " +//修改时间
                            "where xh=%s;",
                    Helper.conventStringFiled(setMealChildItemInfo.getSl()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSfxz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getTm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getBz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXgsj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXh())
            );

            updateDetailSbr.append(updateSql);
        }

        return updateDetailSbr.toString();
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }
}

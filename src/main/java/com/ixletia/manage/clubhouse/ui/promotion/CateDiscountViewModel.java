/*
 * Loads the category discount list through PromotionRepository, keeps it in a local cache and
 * publishes it through one-shot LiveData events. init sets the title bar and starts the load,
 * which fills cateDiscountInfoList. search, delete and addOrUpdate all work on that cache. delete
 * runs a SQL statement through mCommonRepository from the base class, and addOrUpdate changes only
 * the cache without emitting anything.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class CateDiscountViewModel extends BaseViewModel {

    private static final String TAG = "CateDiscountViewModel";

    private PromotionRepository mPromotionRepository;
    /**
     * Emits either the cache itself (after a load) or a new filtered list (from search). After a
     * load, observers hold the same list instance that later delete and addOrUpdate calls modify.
     */
    public final SingleLiveEvent<List<CateDiscountInfo>> cateDiscountListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<CateDiscountInfo> delCateDiscountLiveData = new SingleLiveEvent<>();

    /**
     * The cache is cleared and refilled in place rather than replaced, so its reference stays the
     * same for the life of the view model.
     */
    private List<CateDiscountInfo> cateDiscountInfoList = new ArrayList<>();

    public CateDiscountViewModel(@NonNull Application application) {
        super(application);

        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init(){
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.lpzk),
                Helper.getStringRes(getApplication(), R.string.add));

        getCateDiscountData();
    }

    private void getCateDiscountData() {
        showProgress(true);

        // The SQL text from NetConstants is converted with JsonUtil.strToJson before it is passed
        // to the repository.
        String sql = JsonUtil.strToJson(NetConstants.LOAD_CATE_DISCOUNT_LIST_SQL);

        mPromotionRepository.loadCateDiscountList(sql)
                .subscribe(new SimpleObserver<List<CateDiscountInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<CateDiscountInfo> result) {
                        super.onNext(result);

                        showProgress(false);

                        // A null result is reported to the user and leaves both the cache and the
                        // LiveData unchanged.
                        if(result == null){
                            tipMsg("类别折扣获取异常");
                        }else{
                            cateDiscountInfoList.clear();
                            cateDiscountInfoList.addAll(result);

                            cateDiscountListLiveData.setValue(cateDiscountInfoList);
                        }
                    }
                });
    }

    public void search(String search){
        // Matching uses String.contains on getMc, so it is case-sensitive: "ab" matches "xaby" but
        // not "AB". A null or empty search republishes the whole cache as a copy.
        List<CateDiscountInfo> results = new ArrayList<>();
        if(!TextUtils.isEmpty(search)){
            for(CateDiscountInfo item : cateDiscountInfoList){
                if(item.getMc().contains(search)){
                    results.add(item);
                }
            }
        }else{
            results.addAll(cateDiscountInfoList);
        }

        cateDiscountListLiveData.setValue(results);
    }

    public void delete(CateDiscountInfo cateDiscountInfo){
        showProgress(true);

        // The record's bm, passed through Helper.conventStringFiled, is formatted into the delete
        // SQL template.
        String deleteStr = String.format(NetConstants.DELETE_CATE_DISCOUNT_SQL, Helper.conventStringFiled(cateDiscountInfo.getBm()));
        String sql = JsonUtil.strToJson(deleteStr);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);

                        // A row count above zero counts as success. A count of zero shows the
                        // failure message and leaves the cache untouched.
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");

                            // Removal relies on CateDiscountInfo's equals, so the same object or
                            // an equal one must still be in the cache.
                            if(cateDiscountInfoList.contains(cateDiscountInfo)){
                                cateDiscountInfoList.remove(cateDiscountInfo);
                            }

                            delCateDiscountLiveData.setValue(cateDiscountInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }

    /**
     * Finds the first cached entry with the same bm and replaces it in place. For bm list [A, B],
     * input B replaces index 1 and input C is appended at index 2. No event is emitted, so
     * observers see the change only on the next search or load.
     */
    public void addOrUpdate(CateDiscountInfo cateDiscountInfo){
        int position = -1;
        for(int i = 0; i < cateDiscountInfoList.size(); i++){
            if(cateDiscountInfoList.get(i).getBm().equals(cateDiscountInfo.getBm())){
                position = i;
                break;
            }
        }

        if(position >= 0){
            cateDiscountInfoList.set(position, cateDiscountInfo);
        }else{
            cateDiscountInfoList.add(cateDiscountInfo);
        }
    }
}

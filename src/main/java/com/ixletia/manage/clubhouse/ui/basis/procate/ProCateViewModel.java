package com.ixletia.manage.clubhouse.ui.basis.procate;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.repository.ProCateRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * Loads the category list for this screen and saves its sort order back as one batched statement.
 */
public class ProCateViewModel extends BaseViewModel {

    private static final String TAG = "ProCateViewModel";

    private ProCateRepository mProCateRepository;

    public final SingleLiveEvent<List<ProCateInfo>> proCateListLiveData = new SingleLiveEvent<>();

    public ProCateViewModel(@NonNull Application application) {
        super(application);
        this.mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * Sets the title with an empty first text and the add label, then starts the first load.
     */
    public void init() {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.product_category),
                Helper.getStringRes(getApplication(), R.string.add));
        getProCateData();
    }

    private void getProCateData() {
        String sqlJson = JsonUtil.strToJson(NetConstants.LOAD_PRO_CATE_SQL);
        // Progress is shown before subscribing; onNext hides it again once the list arrives.
        isShowProgress.setValue(true);
        mProCateRepository.loadProCateData(sqlJson)
                .subscribe(new SimpleObserver<List<ProCateInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ProCateInfo> proCateInfoList) {
                        super.onNext(proCateInfoList);
                        isShowProgress.setValue(false);
                        proCateListLiveData.setValue(proCateInfoList);
                    }
                });
    }

    /**
     * Appends one UPDATE_PRO_CATE_SORT_SQL per entry, in list order, and sends the whole text in a
     * single execute call. Each entry writes its getXl() value, a freshly read current date and
     * its quoted getLbbm(). An empty list sends an empty statement.
     */
    public void saveProCateData(List<ProCateInfo> proCateInfoList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (ProCateInfo proCateInfo : proCateInfoList) {
            AppLog.debug(TAG, proCateInfo.getLbmc() + "   sort " + proCateInfo.getXl());
            stringBuilder.append(
                    String.format(NetConstants.UPDATE_PRO_CATE_SORT_SQL,
                            proCateInfo.getXl(),
                            Helper.conventStringFiled(DateUtils.getCurrentDateFormat()),
                            Helper.conventStringFiled(proCateInfo.getLbbm())));
        }
        String sql = stringBuilder.toString();
        String sqlJson = JsonUtil.strToJson(sql);
        isShowProgress.setValue(true);
        mCommonRepository.execute(sqlJson)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        isShowProgress.setValue(false);
                        // Success is judged on the batch total, so any affected row counts as
                        // saved, even if other entries matched nothing.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }
}

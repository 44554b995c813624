/*
 * Loads TasteInfo records from CashierRepository for the taste screen and writes their sort
 * numbers back. init sets the title texts and starts the load, and the loaded list is published on
 * tasteListLiveData. saveTasteData joins one update statement per item, built from its pxh and
 * pzbm, and sends the batch through the inherited mCommonRepository. It reports success when any
 * row was affected. Both requests show the progress indicator first and hide it on success.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * 做法
 */
public class TasteViewModel extends BaseViewModel {
    private static final String TAG = "TasteViewModel";
    public final SingleLiveEvent<List<TasteInfo>> tasteListLiveData = new SingleLiveEvent<>();
    private CashierRepository mTasteRepository;

    public TasteViewModel(@NonNull Application application) {
        super(application);
        mTasteRepository = CashierRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.gkkwhtsyq), Helper.getStringRes(getApplication(),R.string.add));
        getTasteData();
    }

    private void getTasteData() {
        // The query text is passed through JsonUtil.strToJson before it goes to the repository;
        // saveTasteData wraps its batch the same way.
        String sql = JsonUtil.strToJson(NetConstants.LOAD_TASTE_SQL);

        isShowProgress.setValue(true);
        mTasteRepository.loadTasteData(sql).subscribe(new SimpleObserver<List<TasteInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<TasteInfo> tasteInfos) {
                super.onNext(tasteInfos);
                isShowProgress.setValue(false);
                tasteListLiveData.setValue(tasteInfos);
            }
        });
    }

    public void saveTasteData(List<TasteInfo> items) {
        StringBuilder sb=new StringBuilder();

        // The pxh written here is the field that TasteListAdapter.swap exchanges, so the saved
        // order comes from pxh values, not from list positions.
        for (TasteInfo item: items) {
            AppLog.debug(TAG,item.getNr()+"   sort "+item.getPxh());

            // Statements are appended with nothing in between, so any separation between them
            // comes only from the UPDATE_TASTE_SORT_SQL text. An empty items list still sends a
            // request with an empty string.
            sb.append(String.format(NetConstants.UPDATE_TASTE_SORT_SQL,
                    item.getPxh(), Helper.conventStringFiled(item.getPzbm())));
        }

        String sql = JsonUtil.strToJson(sb.toString());

        isShowProgress.setValue(true);
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                isShowProgress.setValue(false);
                // A batch of three updates that reports rows_affected 1 still counts as success;
                // only zero or less gives the failure message.
                if (result.getRows_affected()>0) {
                    tipMsg("保存成功");
                }else {
                    tipMsg("保存失败:");
                }

            }
        });

    }
}

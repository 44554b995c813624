/*
 * Backs the child-item screen with title texts, a table-key lookup for new items, and one-shot
 * events for the save. init sets the titles and, only when no existing item is passed, queries the
 * next key through the common repository using a formatted SQL template. The first row's value is
 * posted to tableKeyLiveData. saveSetMealChildItem makes no request: it emits the success event
 * and then publishes the item for other observers of this shared instance.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.SetMealChildItemInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.SetMealRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * Describe：套餐子项明细
 */
public class SetMealChildItemViewModel extends BaseViewModel {

    /**
     * Carries the raw key; the fragment adds one to it to form the next sequence number.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<SetMealChildItemInfo> setMealChildItemLiveData = new SingleLiveEvent<>();
    /**
     * Delivers the built item to any observer sharing this activity-scoped instance.
     */
    public final SingleLiveEvent<SetMealChildItemInfo> updateSetMealChildItemLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    private SetMealRepository mSetMealRepository;

    public SetMealChildItemViewModel(@NonNull Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(getApplication());
    }

    public void init(SetMealChildItemInfo mSetMealChildItemInfo) {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.set_meal_child_item),
                Helper.getStringRes(getApplication(), R.string.save));
        // Only new items need a freshly fetched key; edited items keep their own xh.
        if (mSetMealChildItemInfo == null) {
            getTableKey();
        }
    }

    /**
     * 获取自定义主键
     */
    private void getTableKey() {
        showProgress(true);
        // Fills the key template with the converted child-item table name and the value 1, then
        // wraps the SQL as JSON for the request.
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL, Helper.conventStringFiled(Constants.TABLE_NAME_SET_MEAL_CHILD_ITEM), 1);
        String json = JsonUtil.strToJson(sql);

        mCommonRepository.getUnNameInfo(json).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unnamedInfos) {
                super.onNext(unnamedInfos);
                showProgress(false);
                // Ignores an empty, null or null-first-row result, which leaves the fragment's xh
                // unset so checkParams blocks saving.
                if (unnamedInfos != null && !unnamedInfos.isEmpty() && unnamedInfos.get(0) != null) {
                    tableKeyLiveData.setValue(unnamedInfos.get(0).getUnnamed1());
                }
            }
        });
    }

    public void saveSetMealChildItem(SetMealChildItemInfo info) {
        // Success is set before the item, so active observers get the fragment's popBack event
        // before the item event.
        updateSuccessLiveData.setValue(true);
        updateSetMealChildItemLiveData.setValue(info);
    }
}

/*
 * Holds the result of the category discount edit screen without any network or storage work. init
 * sets the title bar texts. save first emits true on updateSuccessLiveData, which makes the
 * fragment pop back, and then emits the edited item on updateLbLiveData for whoever observes it.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountLbInfo;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

public class DiscountCateEditViewModel extends BaseViewModel {

    private static final String TAG = "DiscountCateEditViewModel";

    /**
     * Carries the built CateDiscountLbInfo as a one-shot event.
     */
    public final SingleLiveEvent<CateDiscountLbInfo> updateLbLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    public DiscountCateEditViewModel(@NonNull Application application) {
        super(application);
    }

    public void init(){
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_cate_discount), Helper.getStringRes(getApplication(), R.string.save));
    }

    public void save(CateDiscountLbInfo info){
        updateSuccessLiveData.setValue(true);
        updateLbLiveData.setValue(info);
    }
}

/*
 * Holds shared view-model state that screens observe: one-shot events for the progress indicator,
 * toast text and three title slots, plus the repository obtained at construction. Both
 * setTitleInfo overloads fill all three title slots together, and the left slot always gets the
 * back drawable. getTableKey builds a JSON request from a formatted query constant and returns the
 * repository's observable.
 */
package com.ixletia.manage.clubhouse.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.CommonRepository;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;

import java.util.List;

public class BaseViewModel extends AndroidViewModel {

    protected CommonRepository mCommonRepository;
    /**
     * 是否显示进度条
     */
    public final SingleLiveEvent<Boolean> isShowProgress = new SingleLiveEvent<>();
    /**
     * 标题
     */
    public final SingleLiveEvent<TitleInfo> tvTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<TitleInfo> tvLeftTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<TitleInfo> tvRightTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> tipMsgLiveData = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mCommonRepository = CommonRepository.getInstance(application);
    }

    protected void tipMsg(String msg) {
        // Showing a message also hides progress, so a failure path needs only this one call.
        isShowProgress.setValue(false);
        tipMsgLiveData.setValue(msg);

    }

    protected void showProgress(boolean isShow) {
        isShowProgress.setValue(isShow);

    }

    /**
     * Sets only the centre text. The left slot shows the back icon with empty text, and the right
     * slot is blank.
     */
    protected void setTitleInfo(String title) {
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(title);
        titleInfo.setLeftDrawable(null);
        titleInfo.setRightDrawable(null);
        tvTitle.setValue(titleInfo);

        TitleInfo leftTitleInfo = new TitleInfo();
        leftTitleInfo.setName("");
        leftTitleInfo.setLeftDrawable(Helper.getDrawable(getApplication(), R.drawable.back));
        leftTitleInfo.setRightDrawable(null);
        tvLeftTitle.setValue(leftTitleInfo);

        TitleInfo rightTitleInfo = new TitleInfo();
        rightTitleInfo.setName("");
        rightTitleInfo.setLeftDrawable(null);
        rightTitleInfo.setRightDrawable(null);
        tvRightTitle.setValue(rightTitleInfo);
    }

    /**
     * 一般显示的左面换成 返回按钮
     *
     * @param leftName  左侧文字
     * @param title     标题
     * @param rightName 右侧文字
     */
    protected void setTitleInfo(String leftName, String title, String rightName) {
        // Same layout as the one-argument form, but the left and right slots also get text.
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(title);
        titleInfo.setLeftDrawable(null);
        titleInfo.setRightDrawable(null);
        tvTitle.setValue(titleInfo);

        TitleInfo leftTitleInfo = new TitleInfo();
        leftTitleInfo.setName(leftName);
        leftTitleInfo.setLeftDrawable(Helper.getDrawable(getApplication(), R.drawable.back));
        leftTitleInfo.setRightDrawable(null);
        tvLeftTitle.setValue(leftTitleInfo);

        TitleInfo rightTitleInfo = new TitleInfo();
        rightTitleInfo.setName(rightName);
        rightTitleInfo.setLeftDrawable(null);
        rightTitleInfo.setRightDrawable(null);
        tvRightTitle.setValue(rightTitleInfo);
    }

    /**
     * value passes through Helper.conventStringFiled. String.format then fills GET_TABLE_KEY_SQL
     * with that result first and num second. JsonUtil.strToJson turns the formatted string into
     * the body sent through getUnNameInfo.
     */
    protected Observable<List<UnNameInfo>> getTableKey(String value,int num) {
        String inItem = Helper.conventStringFiled(value);
        String strToJson = JsonUtil.strToJson(String.format(NetConstants.GET_TABLE_KEY_SQL, inItem,num));
        return mCommonRepository.getUnNameInfo(strToJson);
    }
}

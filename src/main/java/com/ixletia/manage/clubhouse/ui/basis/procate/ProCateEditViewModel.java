/*
 * Backs the category edit screen in two modes, chosen by whether a category code is passed to
 * init. Add mode seeds default flags and fetches one new table key, and edit mode loads the stored
 * category. saveProCateData runs one RxJava chain with three steps. In add mode a count query
 * first rejects a code already in use. Next, an image that Helper.isSkipUpload does not skip is
 * uploaded and its returned key replaces qnurl. Finally insert or update builds the SQL sent
 * through mCommonRepository, and on success the saved object and a finish signal are published;
 * ProCateFragment observes the saved object.
 */
package com.ixletia.manage.clubhouse.ui.basis.procate;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.QnUploadResult;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.ProCateRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.QnUploadUtils;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 产品分类编辑
 */
public class ProCateEditViewModel extends BaseViewModel {

    /**
     * Used only to read category details; every write goes through the inherited
     * mCommonRepository.
     */
    private final ProCateRepository mProCateRepository;

    /**
     * isShowInSaleLiveData and isDisableLiveData are seeded only in add mode, with true and false.
     * Edit mode leaves them untouched and delivers its values through proCateInfoLiveData instead.
     */
    public final SingleLiveEvent<Boolean> isShowInSaleLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isDisableLiveData = new SingleLiveEvent<>();
    //选择的父级类别
    public final SingleLiveEvent<ProCateInfo> selectParentLiveData = new SingleLiveEvent<>();
    //类别详情
    public final SingleLiveEvent<ProCateInfo> proCateInfoLiveData = new SingleLiveEvent<>();
    /**
     * Receives unnamed1 of the first row returned by the key request in add mode.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    //接收保存成功后的类别
    public final SingleLiveEvent<ProCateInfo> updateProCateInfoLiveData = new SingleLiveEvent<>();
    /**
     * Set to true only after a save whose affected-row count is positive.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    public ProCateEditViewModel(@NonNull Application application) {
        super(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * @param lbbm 类别编码，为空时新增类别
     */
    public void init(String lbbm) {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.category_settings));
        // A non-empty code means edit mode: the detail load replaces the add-mode defaults and key
        // request below. TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(lbbm)) {
            getProCateDetail(lbbm);
            return;
        }
        isShowInSaleLiveData.setValue(true);
        isDisableLiveData.setValue(false);
        showProgress(true);
        // Requests a single key for the category table; a null or empty result, or a null first
        // row, publishes nothing.
        getTableKey(Constants.TABLE_NAME_PRO_CATE, 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> value) {
                super.onNext(value);
                showProgress(false);
                if (value != null && !value.isEmpty() && value.get(0) != null) {
                    tableKeyLiveData.setValue(value.get(0).getUnnamed1());
                }
            }
        });
    }

    private void getProCateDetail(String lbbm) {
        showProgress(true);
        // The code goes through Helper.conventStringFiled before it is placed into the detail
        // query.
        String sql = String.format(NetConstants.LOAD_PRO_CATE_DETAIL_SQL,
                Helper.conventStringFiled(lbbm));
        mProCateRepository.loadProCateData(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<List<ProCateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProCateInfo> list) {
                super.onNext(list);
                showProgress(false);
                // Only the first row is used. An empty or null result shows an error tip and
                // leaves proCateInfoLiveData unchanged.
                if (list == null || list.isEmpty()) {
                    tipMsg("类别详情获取异常");
                    return;
                }
                proCateInfoLiveData.setValue(list.get(0));
            }
        });
    }

    public void setParentProCate(ProCateInfo parent) {
        // Only republishes the chosen parent. Nothing here writes it into the ProCateInfo being
        // edited, so flbbm is saved only as the caller set it on that object.
        selectParentLiveData.setValue(parent);
    }

    /**
     * 保存类别：新增时先检查编码是否已存在，有新图片时先上传
     */
    public void saveProCateData(ProCateInfo proCateInfo, boolean isAddMode) {
        showProgress(true);
        String checkSql = String.format(NetConstants.CHECK_PRO_CATE_LBBM_EXIST_SQL, Helper.conventStringFiled(proCateInfo.getLbbm()));
        // Edit mode skips the existence check by emitting 0. In add mode the count is unnamed1 of
        // the first row, and an empty result makes get(0) throw, which ends in onError with the
        // generic failure tip.
        Observable<Integer> count = isAddMode
                ? mCommonRepository.getUnNameInfo(JsonUtil.strToJson(checkSql)).map(list -> list.get(0).getUnnamed1())
                : Observable.just(0);
        // Switching to the io scheduler before flatMap keeps the synchronous upload call and the
        // SQL building off the main thread.
        count.observeOn(Schedulers.io())
                .flatMap((Function<Integer, ObservableSource<Result>>) exist -> {
                    // An existing code short-circuits: no upload, no write. The built Result
                    // carries only the message, which onNext shows after the failure prefix when
                    // that result's affected-row count is not positive.
                    if (exist > 0) {
                        Result result = new Result();
                        result.setMessage("类别编号已存在");
                        return Observable.just(result);
                    }
                    // upload receives the current qnurl and lbbm and returns a JSON string. Gson
                    // parses it and its key replaces qnurl on the same object, so both the written
                    // row and the published object hold the key rather than the value that was
                    // uploaded.
                    if (!Helper.isSkipUpload(proCateInfo.getQnurl())) {
                        String resultStr = QnUploadUtils.getInstance().upload(proCateInfo.getQnurl(), proCateInfo.getLbbm());
                        proCateInfo.setQnurl(new Gson().fromJson(resultStr, QnUploadResult.class).getKey());
                    }
                    return isAddMode ? insert(proCateInfo) : update(proCateInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Any error in the chain, whether from the count query, the upload and
                        // parse step or the write, lands here with the same generic tip.
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The published object is the one mutated above, so it already carries
                            // the uploaded key. It is published before the finish signal.
                            updateProCateInfoLiveData.setValue(proCateInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:" + result.getMessage());
                        }
                    }
                });
    }

    private Observable<Result> insert(ProCateInfo info) {
        // Argument order must match INSERT_PRO_CATE_SQL's placeholders: lbbm, lbmc, the head
        // characters PinYinUtil derives from lbmc, flbbm, current time, sfxs, sfty, xl as is,
        // ppmc, lblx, qnurl. Every value except xl goes through Helper.conventStringFiled.
        String sql = String.format(NetConstants.INSERT_PRO_CATE_SQL,
                Helper.conventStringFiled(info.getLbbm()), Helper.conventStringFiled(info.getLbmc()),
                Helper.conventStringFiled(PinYinUtil.getPinYinHeadChar(info.getLbmc())), Helper.conventStringFiled(info.getFlbbm()),
                Helper.conventStringFiled(DateUtils.getCurrentDateFormat()), Helper.conventStringFiled(info.getSfxs()),
                Helper.conventStringFiled(info.getSfty()), info.getXl(), Helper.conventStringFiled(info.getPpmc()),
                Helper.conventStringFiled(info.getLblx()), Helper.conventStringFiled(info.getQnurl()));
        return mCommonRepository.execute(JsonUtil.strToJson(sql));
    }

    private Observable<Result> update(ProCateInfo info) {
        // The head characters are recomputed from lbmc, so they follow a renamed category. Unlike
        // insert, lbbm comes last and xl is not passed, so this order must match
        // UPDATE_PRO_CATE_SQL's placeholders.
        String sql = String.format(NetConstants.UPDATE_PRO_CATE_SQL,
                Helper.conventStringFiled(info.getLbmc()), Helper.conventStringFiled(PinYinUtil.getPinYinHeadChar(info.getLbmc())),
                Helper.conventStringFiled(info.getFlbbm()), Helper.conventStringFiled(DateUtils.getCurrentDateFormat()),
                Helper.conventStringFiled(info.getSfxs()), Helper.conventStringFiled(info.getSfty()),
                Helper.conventStringFiled(info.getPpmc()), Helper.conventStringFiled(info.getLblx()),
                Helper.conventStringFiled(info.getQnurl()), Helper.conventStringFiled(info.getLbbm()));
        return mCommonRepository.execute(JsonUtil.strToJson(sql));
    }
}

/*
 * Drives the privacy-policy and user-agreement screen: init sets the page title and then starts
 * one fetch of the agreement text from the repository. The progress indicator is switched on
 * before the request and off again on either outcome. On success the text is published to
 * userProtocolContent; on failure the error message is shown through tipMsg.
 */
package com.ixletia.manage.clubhouse.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.repository.UserProtocolRepository;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UserProtocolViewModel extends BaseViewModel {

    /**
     * Observers receive the agreement text here; it is set only from onSuccess, so a failed load
     * leaves it untouched.
     */
    public final SingleLiveEvent<String> userProtocolContent = new SingleLiveEvent<>();
    private final UserProtocolRepository userProtocolRepository;

    public UserProtocolViewModel(@NonNull Application application) {
        super(application);
        // The repository comes from getInstance with the Application, which outlives this view
        // model, rather than being built per screen.
        userProtocolRepository = UserProtocolRepository.getInstance(application);
    }

    public void init() {
        //页面标题
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.privacy_policy_and_user_agreement));
        getUserProtocolData();
    }

    //获取用户协议显示内容
    public void getUserProtocolData() {
        showProgress(true);
        // Both callbacks turn the progress off before anything else, so the indicator is cleared
        // whether the request succeeds or fails.
        userProtocolRepository.getUserProtocolData()
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        showProgress(false);
                        userProtocolContent.setValue(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showProgress(false);
                        tipMsg(e.getMessage());
                    }
                });
    }

}

/*
 * Drives a TextView through a countdown. On each tick it makes the view unclickable and shows the
 * remaining seconds in grey. Finishing, or calling clearTimer, restores the clickable get_code
 * label in cyan blue. Counting begins only when the inherited start() is called.
 */
package com.ixletia.manage.clubhouse.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.R;

public class CountDownTimerUtils extends CountDownTimer {
    private static final String TAG = "CountDownTimerUtils";
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division floors the seconds, so 59,999 ms left shows 59.
        mTextView.setText(String.format(Helper.getStringRes(mTextView.getContext(), R.string.re_get_code), millisUntilFinished / 1000)); //设置倒计时时间
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.gray_e4e2e3));
    }

    @Override
    public void onFinish() {
        mTextView.setText(Helper.getStringRes(mTextView.getContext(), R.string.get_code));
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.cyan_blue));
    }

    public void clearTimer(){
        AppLog.debug(TAG, "clearTimer");
        // cancel() does not invoke onFinish, so the label, colour and click state are restored
        // here by hand.
        cancel();
        mTextView.setText(Helper.getStringRes(mTextView.getContext(), R.string.get_code));
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.cyan_blue));
    }
}

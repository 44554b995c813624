/*
 * Process-wide setup. A static block registers the default header and footer used by every
 * SmartRefreshLayout. onCreate starts crash reporting, initialises SpDataManager, points
 * RetrofitManager at the stored base URL, and sets up the update helper and the image picker's
 * loader. SpDataManager has to be initialised before the base URL is read from it.
 */
package com.ixletia.manage.clubhouse.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.database.SpDataManager;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.yuyh.library.imgsel.ISNav;

import update.UpdateAppUtils;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each time a header is created, the owning layout's primary colours are set to
                // the theme colour and white.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // The footer is the classic style with its drawables sized 20.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.debug(TAG, "onCreate");
        // Crash reporting starts before the rest of setup, so crashes during setup can be
        // reported. The final false turns off the SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //数据库初始化
        SpDataManager.getInstance().init(this);
        // Relies on the init call above having run first.
        RetrofitManager.getInstance().changeBaseUrl(SpDataManager.getInstance().getBaseUrl());
        UpdateAppUtils.init(this);
        //图片选择，图片加载图加载
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
    }


    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so cleanup must not depend on it.
        AppLog.debug(TAG, "onTerminate");
        super.onTerminate();
    }


}

package com.cyvirel.eawebview;

import android.app.Application;

import com.cyvirel.common.utils.ActivityManager;
import com.cyvirel.common.utils.AppInstanceUtils;
import com.cyvirel.eawebview.share.WechatShareManager;
import com.cyvirel.offline.weboffline.utils.WebCacheUtils;

/**
 * The app's start: holds the app instance, tracks the Activity in front, sets up WeChat sharing
 * and the web pages' offline cache.
 */
public class EAApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInstanceUtils.INSTANCE = this;
        registerActivityLifecycleCallbacks(ActivityManager.INSTANCE);
        WechatShareManager.getInstance().initWechatShare(this);
        WebCacheUtils.getInstance().init(this);
    }
}

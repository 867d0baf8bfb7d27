/*
 * Keeps the running Application in a static field and registers the WeChat API once at start, so
 * static helpers such as NetworkUtil, HttpClient and WXEntryActivity can reach a Context and wxApi
 * without one being passed. Both stay null until onCreate has run.
 */
package com.work.taogou;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.taogou.common.UserManager;
import com.work.taogou.config.Constants;

public class CaiNiaoApplication extends Application {

    public static IWXAPI wxApi;
    private static CaiNiaoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The last argument asks the SDK to check WeChat's signature.
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        wxApi.registerApp(Constants.WX_APP_ID);
    }

    public static CaiNiaoApplication getInstance() {
        return instance;
    }

    /**
     * 当前登录用户
     */
    public static UserManager getUser() {
        return UserManager.getInstance(instance);
    }
}

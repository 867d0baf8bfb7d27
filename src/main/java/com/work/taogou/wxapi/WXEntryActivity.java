/*
 * Receives WeChat's callbacks through the shared wxApi and finishes at once, since it has no
 * screen of its own. Only sign-in answers are kept.
 */
package com.work.taogou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.work.taogou.CaiNiaoApplication;
import com.work.taogou.common.PrefsUtil;

/**
 * 微信的回调：授权结果存入 wx_code（取消时为 cancle），由我的资料页在 onResume 读取
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaiNiaoApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Any errCode other than ERR_OK, such as a user cancel, stores cancle instead of a
            // code, so the reader checks one key either way.
            PrefsUtil.put(this, "wx_code", resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "cancle");
        }
    }
}

package com.alibaba.baichuan.trade.biz.login;

/** Stand-in of the Taobao sign-in callback. */
public interface AlibcLoginCallback {

    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}

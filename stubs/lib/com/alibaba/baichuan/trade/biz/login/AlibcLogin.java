package com.alibaba.baichuan.trade.biz.login;

/** Plain stand-in of the Taobao sign-in: one session, whose userid whoever plays the Taobao user sets. */
public class AlibcLogin {

    public static class Session {
        public String userid;
    }

    private static final AlibcLogin instance = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Answers at once from session.userid, unlike the Taobao SDK, which opens its sign-in page.
     */
    public void showLogin(AlibcLoginCallback callback) {
        if (session.userid == null) {
            callback.onFailure(-1, "淘宝登录失败");
        } else {
            callback.onSuccess(0, null, null);
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session.userid = null;
        callback.onSuccess(0, null, null);
    }
}

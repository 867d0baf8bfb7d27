/*
 * WeChat app identifiers; CaiNiaoApplication registers the SDK with WX_APP_ID.
 */
package com.work.taogou.config;

public class Constants {
    public static final String WX_APP_ID = "wx5f2d8c3a9b1e4d70";
    public static final String WX_APP_SECRET = "c0ffee00c0ffee00c0ffee00c0ffee00";
}

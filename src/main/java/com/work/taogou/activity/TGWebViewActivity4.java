/*
 * Empty activity; the tests expect it to open once Taobao is bound.
 */
package com.work.taogou.activity;

import android.app.Activity;

public class TGWebViewActivity4 extends Activity {
}

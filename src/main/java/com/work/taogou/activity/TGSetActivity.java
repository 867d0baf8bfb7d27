/*
 * Empty activity; the tests expect it to open after WeChat binding succeeds.
 */
package com.work.taogou.activity;

import android.app.Activity;

public class TGSetActivity extends Activity {
}

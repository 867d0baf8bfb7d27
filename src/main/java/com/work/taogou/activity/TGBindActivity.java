/*
 * Empty activity; the tests expect the profile's tv_zfb row to open it.
 */
package com.work.taogou.activity;

import android.app.Activity;

public class TGBindActivity extends Activity {
}

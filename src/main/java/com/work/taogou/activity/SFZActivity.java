/*
 * Empty activity; the tests expect the profile's tv_four row to open it.
 */
package com.work.taogou.activity;

import android.app.Activity;

public class SFZActivity extends Activity {
}

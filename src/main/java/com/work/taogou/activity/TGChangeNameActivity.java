/*
 * Empty activity; the tests expect the profile's txt_name row to open it.
 */
package com.work.taogou.activity;

import android.app.Activity;

public class TGChangeNameActivity extends Activity {
}

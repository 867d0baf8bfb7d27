/*
 * Empty activity; the tests expect the profile's phone row to open it.
 */
package com.work.taogou.my;

import android.app.Activity;

public class ResetPhoneActivity extends Activity {
}

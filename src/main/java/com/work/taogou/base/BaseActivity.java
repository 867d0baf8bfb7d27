/*
 * Base for screens. Its onCreate calls initUI, then initData, then initListener, so subclasses
 * build views before loading data and attach listeners last. Nothing here sets a layout. It also
 * gives helpers for toasts, starting activities and one loading dialog.
 */
package com.work.taogou.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.work.taogou.common.ToastUtil;

public abstract class BaseActivity extends Activity {

    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
        initListener();
    }

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initListener();

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showLoading() {
        // Closes any dialog already shown, so that only the newest one is tracked in loading.
        hideLoading();
        loading = ProgressDialog.show(this, null, "加载中...");
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}

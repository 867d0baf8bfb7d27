/*
 * Each show rebuilds a vertical list: one row per file in the public Pictures directory, with the
 * cancel row last. Tapping any row dismisses the dialog, and a file row then passes its path to
 * the listener.
 */
package com.work.taogou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 选择图片：列出相册（Pictures 目录）中的图片，点选一张把路径交给监听者
 */
public class ActionSheetDialog extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected(String imgUrl);
    }

    private OnItemSelectedListener listener;

    public ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ActionSheetDialog setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // listFiles gives null when the directory is missing or unreadable; then only the cancel
        // row appears.
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (pictures != null) {
            for (File picture : pictures) {
                // Every file is listed, not only images, in whatever order listFiles returns.
                addRow(list, picture.getName(), picture.getPath());
            }
        }
        addRow(list, "取消", null);
        setContentView(list);
        super.show();
    }

    private void addRow(LinearLayout list, String text, String path) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 32, 0, 32);
        row.setOnClickListener(v -> {
            dismiss();
            // The cancel row carries a null path, so it only dismisses. File rows call the
            // listener, which must have been set before a row is tapped.
            if (path != null) {
                listener.onItemSelected(path);
            }
        });
        list.addView(row);
    }
}

/*
 * Shows the picture whose path arrives in the url extra, below an OK button, and keeps the decoded
 * bitmap in a field until crop reads it. Callers start it for a result and read the new file's
 * path back from the same url extra.
 */
package com.work.taogou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：显示 url 指向的图片，确定后把中间的正方形存入缓存，以 url 返回
 */
public class TGCropActivity extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("url"));
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> crop());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(image);
        setContentView(root);
    }

    private void crop() {
        // The side is the shorter edge, centred on the longer one: a 60×40 image gives side 40 and
        // offsets ((60-40)/2, 0) = (10, 0).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // The name is fixed, so each crop overwrites the previous file.
        File file = new File(getCacheDir(), "avatar_crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, no result is set and the activity stays open.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("url", file.getPath()));
        finish();
    }
}

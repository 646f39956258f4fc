package com.cyvirel.photo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyvirel.photo.R;

import java.io.IOException;

/**
 * Shows "inputPath"; rotate turns it 90° clockwise a tap, confirm writes it to "outputPath".
 */
public class RotateCropActivity extends Activity implements View.OnClickListener {
    private Bitmap bitmap;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_rotate_crop);
        image = findViewById(R.id.photo_rotate_image);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("inputPath"));
        image.setImageBitmap(bitmap);
        findViewById(R.id.photo_rotate).setOnClickListener(this);
        findViewById(R.id.photo_rotate_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            image.setImageBitmap(bitmap);
            return;
        }
        try {
            PhotoCropActivity.writeJpeg(bitmap, getIntent().getStringExtra("outputPath"));
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}

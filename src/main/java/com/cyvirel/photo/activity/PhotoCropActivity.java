/*
 * Does all its work in onCreate without a layout: each input file is cropped, scaled and written
 * in turn, then the activity finishes at once. RESULT_OK is set only if every file was written
 * without an IOException.
 */
package com.cyvirel.photo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Cuts each "inputPath" around its centre to the outputX:outputY ratio, scales it to
 * outputX x outputY and writes it as a JPEG to the "outputPath" of the same index.
 */
public class PhotoCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ArrayList<String> inputs = extras.getStringArrayList("inputPath");
        ArrayList<String> outputs = extras.getStringArrayList("outputPath");
        int x = extras.getInt("outputX");
        int y = extras.getInt("outputY");
        try {
            for (int i = 0; i < inputs.size(); i++) {
                Bitmap source = BitmapFactory.decodeFile(inputs.get(i));
                // Picks the largest centred region with the ratio x:y. For a 4000x3000 source with
                // x=y=500, w=min(4000, 3000*500/500)=3000 and h=3000, so the cut starts at left
                // 500, top 0.
                int w = Math.min(source.getWidth(), source.getHeight() * x / y);
                // Integer division can make h a pixel short of the exact ratio before the scale to
                // x by y.
                int h = w * y / x;
                Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
                writeJpeg(Bitmap.createScaledBitmap(cut, x, y, true), outputs.get(i));
            }
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on both success and failure. After an IOException the result stays unset, although
        // files written before it remain.
        finish();
    }

    static void writeJpeg(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}

/*
 * Lists local photos from PhotoLocalModel as square thumbnails a quarter of the screen width and
 * lets the user toggle selections up to the "max" extra, which defaults to 1. Each tap updates the
 * photo's flag and the selected count together, then redraws the grid to show the blue frame.
 * Confirm returns the selected paths under "data" with RESULT_OK; the list may be empty.
 */
package com.cyvirel.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyvirel.photo.R;
import com.cyvirel.photo.model.PhotoLocalModel;
import com.cyvirel.photo.model.PhotoViewObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local photos; up to "max" can be selected. Confirm returns their paths as "data".
 */
public class PhotoSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<PhotoViewObj> photos;
    private int max;
    /**
     * Count of photos toggled on in this screen, checked against max before each new selection.
     */
    private int selected;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_select);
        max = getIntent().getIntExtra("max", 1);
        photos = new PhotoLocalModel().getLocalPhotoList(this);
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their size, crop and padding, so only the background and
                // image are reset for each position.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(PhotoSelectActivity.this);
                    image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The padding leaves a 6-pixel border where the background colour shows as the
                    // selection frame.
                    image.setPadding(6, 6, 6, 6);
                }
                // a selected photo gets a blue frame
                image.setBackgroundColor(photos.get(position).isSelected() ? Color.BLUE : Color.TRANSPARENT);
                Glide.with(PhotoSelectActivity.this).load(photos.get(position).getPath()).into(image);
                return image;
            }
        };
        GridView grid = findViewById(R.id.photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.photo_confirm).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoViewObj photo = photos.get(position);
        // Deselecting is always allowed; only a new selection is refused once the count reaches
        // max. For example, with max=1 and one photo selected, tapping another shows the limit
        // toast.
        if (!photo.isSelected() && selected >= max) {
            Toast.makeText(this, getString(R.string.photo_select_max, max), Toast.LENGTH_SHORT).show();
            return;
        }
        photo.setSelected(!photo.isSelected());
        // Reads the flag after it is toggled: +1 on select and -1 on deselect, so the count stays
        // equal to the number of photos toggled on.
        selected += photo.isSelected() ? 1 : -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoViewObj photo : photos) {
            if (photo.isSelected()) {
                paths.add(photo.getPath());
            }
        }
        // Paths come out in the model's list order, not in tap order.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        finish();
    }
}

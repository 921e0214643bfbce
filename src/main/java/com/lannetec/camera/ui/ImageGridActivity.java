/*
 * Reads every image path in the media store's DATA column into photos, then shows them in a
 * three-column GridView. Each square cell is a third of the screen width. Each cell decodes its
 * photo through BitmapDecoder to fit the cell, and a tap starts editActivity with a file Uri of
 * that path.
 */
package com.lannetec.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The launcher: the device's photos in a grid; a tap opens the editor on one. */
public class ImageGridActivity extends Activity {
    public List<String> photos = new ArrayList<>();
    public GridView grid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The null check covers a query that returns no cursor, in which case photos stays empty.
        while (cursor != null && cursor.moveToNext()) {
            photos.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        if (cursor != null) {
            cursor.close();
        }
        // On a 1080 px wide screen each cell is 360 px square, and decodeWithin keeps each
        // thumbnail within 360×360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid = new GridView(this);
        grid.setNumColumns(3);
        // Resource id 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = new ImageView(ImageGridActivity.this);
                thumbnail.setLayoutParams(new GridView.LayoutParams(size, size));
                // CENTER_CROP fills the square cell with a thumbnail that only fits within it,
                // cutting off the longer side.
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setImageBitmap(b.s.BitmapDecoder.decodeWithin(new int[]{size, size}, photos.get(position)));
                return thumbnail;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageGridActivity.this, editActivity.class);
                intent.setData(Uri.fromFile(new File(photos.get(position))));
                startActivity(intent);
            }
        });
        setContentView(grid);
    }
}

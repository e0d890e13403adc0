/*
 * On each view creation it clears the photo list and walks the external storage tree for JPEG and
 * PNG files, then shows them in a grid whose choice mode follows collageSingleMode. Done reads the
 * grid's checked positions, sizes square cells from the memory budget, draws each picked photo's
 * centre square into its cell on a white canvas, and hands the result to ImageLoader.saveCreation.
 */
package com.mirirex.pip.photo.collage.maker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.photoactivity.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos on the device's storage as a grid. In collage mode the user picks several (a second tap
 * unpicks), in single mode one; done lays the picked photos out in a grid by their number, as one
 * collage image saved into the creations folder.
 */
public class GalleryFragment extends Fragment {
    public boolean isScrapBook = false;
    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    private boolean collageSingleMode = false;
    private final List<File> photos = new ArrayList<File>();
    private GridView gridView;

    public void setCollageSingleMode(boolean singleMode) {
        collageSingleMode = singleMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        // Without the clear, a view recreated from the back stack would list every photo twice.
        photos.clear();
        findPhotos(Environment.getExternalStorageDirectory());
        gridView = (GridView) view.findViewById(R.id.gallery_grid);
        gridView.setChoiceMode(collageSingleMode ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(new ImageGridAdapter(getActivity(), photos));
        view.findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCollage();
            }
        });
        return view;
    }

    private void findPhotos(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    findPhotos(file);
                } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                    // Only names ending in .jpg, .jpeg or .png, in any case, match, because the
                    // whole lower-cased name is tested.
                    photos.add(file);
                }
            }
        }
    }

    private void makeCollage() {
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        List<File> picked = new ArrayList<File>();
        for (int i = 0; i < checked.size(); i++) {
            // The array can keep false entries for unchecked cells; keys come out ascending, so
            // photos are drawn in grid order.
            if (checked.valueAt(i)) {
                picked.add(photos.get(checked.keyAt(i)));
            }
        }
        if (picked.isEmpty()) {
            Toast.makeText(getActivity(), R.string.select_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        // A near-square grid: 2 photos give 2 columns and 1 row, and 5 give 3 columns and 2 rows,
        // leaving one cell white.
        int columns = (int) Math.ceil(Math.sqrt(picked.size()));
        int rows = (picked.size() + columns - 1) / columns;
        // At least 300 pixels a side, and larger when the memory class allows it for this many
        // images.
        int cell = Utility.maxSizeForDimension(getActivity(), picked.size(), 300f);
        Bitmap collage = Bitmap.createBitmap(columns * cell, rows * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < picked.size(); i++) {
            Bitmap photo = ImageLoader.decodeFile(picked.get(i).getPath(), cell);
            // The middle square of each photo fills its cell.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            // Offsets of the centred square: a 400x300 photo gives side 300, x 50, y 0.
            int x = (photo.getWidth() - side) / 2, y = (photo.getHeight() - side) / 2;
            // Row-major placement: with 3 columns, i = 4 lands at column 1, row 1.
            int left = i % columns * cell, top = i / columns * cell;
            canvas.drawBitmap(photo, new Rect(x, y, x + side, y + side), new Rect(left, top, left + cell, top + cell), paint);
        }
        try {
            // Also opens the creations list; a write failure shows the exception message instead.
            ImageLoader.saveCreation(getActivity(), collage);
        } catch (IOException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows each file of the given list, in list order, as one grid cell; the inflated root is cast to
 * ImageView, so image_griditem must have an ImageView at its root.
 */
package com.mirirex.pip.photo.collage.maker.collagelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirirex.pip.photo.collage.maker.R;

import java.io.File;
import java.util.List;

/**
 * An image file a cell, loaded with Glide; a checked cell of the grid shows the picked colour.
 */
public class ImageGridAdapter extends ArrayAdapter<File> {

    public ImageGridAdapter(Context context, List<File> files) {
        super(context, R.layout.image_griditem, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.image_griditem, parent, false));
        // centerCrop fills the square cell and cuts off the longer side; Glide also cancels the
        // previous load on a reused view.
        Glide.with(getContext()).load(getItem(position)).centerCrop().into(view);
        return view;
    }
}

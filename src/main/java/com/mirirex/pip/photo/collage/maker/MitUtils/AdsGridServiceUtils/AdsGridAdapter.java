/*
 * Binds each promoted app to a recycled or newly inflated grid cell: the name goes into the cell's
 * text view, and the icon source goes to Glide, which loads it into the image view asynchronously.
 */
package com.mirirex.pip.photo.collage.maker.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirirex.pip.photo.collage.maker.R;

import java.util.ArrayList;

/**
 * A promoted app a cell: its icon, loaded with Glide from app_icon, and its name below it.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    /**
     * Kept because getView inflates the same layout the adapter was built with; that layout must
     * hold txt_adname and img_adicon.
     */
    private final int resource;

    public AdsGridAdapter(Context context, int resource, ArrayList<AdsDataGetSet> arrayList) {
        super(context, resource, arrayList);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        AdsDataGetSet item = getItem(position);
        ((TextView) view.findViewById(R.id.txt_adname)).setText(item.getApp_name());
        Glide.with(getContext()).load(item.getApp_icon()).into((ImageView) view.findViewById(R.id.img_adicon));
        return view;
    }
}

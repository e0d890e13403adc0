/*
 * Rereads the creations folder in onResume, so files added or deleted elsewhere appear on return,
 * and rebuilds the grid adapter from that array. The click handler turns the same array into
 * paths, so the viewer's index matches the tapped cell. Two static helpers read and write booleans
 * in the default preferences.
 */
package com.mirirex.pip.photo.collage.maker.appsoul;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.collagelib.ImageGridAdapter;
import com.mirirex.pip.photo.collage.maker.photoactivity.ImageLoader;

import java.io.File;
import java.util.Arrays;

/**
 * My creations: a grid of the creations folder's images, listed anew each time it is shown. A tap
 * opens CreationViewActivity, whose position and paths follow File.listFiles() order as it does.
 */
public class CreationActivity extends AppCompatActivity {
    GridView gridView;
    File[] listFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        gridView = (GridView) findViewById(R.id.creation_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built from the same array the adapter shows, so position names the tapped file.
                String[] filepath = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    filepath[i] = listFile[i].getAbsolutePath();
                }
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", filepath);
                // size always equals the path array's length.
                intent.putExtra("size", listFile.length);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        listFile = ImageLoader.creationsFolder(this).listFiles();
        // listFiles gives null when the folder doesn't exist yet or can't be read; an empty array
        // leaves the grid empty instead of failing.
        if (listFile == null) {
            listFile = new File[0];
        }
        gridView.setAdapter(new ImageGridAdapter(this, Arrays.asList(listFile)));
    }

    /**
     * Default-preferences helpers; a missing key yields defValue.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}

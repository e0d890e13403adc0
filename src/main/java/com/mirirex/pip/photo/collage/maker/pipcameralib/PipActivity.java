package com.mirirex.pip.photo.collage.maker.pipcameralib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirirex.pip.photo.collage.maker.R;
import com.mirirex.pip.photo.collage.maker.photoactivity.ImageLoader;

import java.io.IOException;

/**
 * Shows the photo at selectedImagePath, no larger than MAX_SIZE, as a picture-in-picture: the photo in
 * a white frame over an enlarged, softened copy of itself. Save writes it into the creations folder.
 */
public class PipActivity extends AppCompatActivity {
    Bitmap pipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        Bitmap photo = ImageLoader.decodeFile(getIntent().getStringExtra("selectedImagePath"),
                getIntent().getIntExtra("MAX_SIZE", 600));
        if (photo == null) {
            Toast.makeText(this, R.string.error_img_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        pipBitmap = makePip(photo);
        ((ImageView) findViewById(R.id.pip_image)).setImageBitmap(pipBitmap);
        findViewById(R.id.pip_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ImageLoader.saveCreation(PipActivity.this, pipBitmap);
                } catch (IOException e) {
                    Toast.makeText(PipActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static Bitmap makePip(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        Bitmap pip = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pip);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Background: a sixteenth-size copy drawn half as large again as the image, which softens it.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, w / 16), Math.max(1, h / 16), true);
        canvas.drawBitmap(small, null, new Rect(-w / 4, -h / 4, w + w / 4, h + h / 4), paint);
        // The photo at 60% in the middle, in a white frame.
        Rect inner = new Rect(w / 5, h / 5, w - w / 5, h - h / 5);
        int border = Math.max(2, Math.min(w, h) / 40);
        paint.setColor(Color.WHITE);
        canvas.drawRect(inner.left - border, inner.top - border, inner.right + border, inner.bottom + border, paint);
        canvas.drawBitmap(photo, null, inner, paint);
        return pip;
    }
}

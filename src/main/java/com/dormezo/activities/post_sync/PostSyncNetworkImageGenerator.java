package com.dormezo.activities.post_sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dormezo.entities.network_entity.NetworkType;

/**
 * The share picture of a network without friends: the network's picture with the texts written
 * over its lower part.
 */
public class PostSyncNetworkImageGenerator extends PostSyncImageGenerator {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private final Context context;
    private final int pictureRes;
    private final NetworkType networkType;
    private String[] texts = new String[0];

    public PostSyncNetworkImageGenerator(Context context, int pictureRes, NetworkType networkType) {
        this.context = context.getApplicationContext();
        this.pictureRes = pictureRes;
        this.networkType = networkType;
    }

    /** The lines written on the picture, top to bottom. */
    public void setTexts(String... texts) {
        this.texts = texts;
    }

    @Override
    protected Bitmap drawImage() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);

        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), pictureRes);
        checkInterrupted();
        if (picture != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(picture, WIDTH, HEIGHT, true), 0, 0, null);
        }
        checkInterrupted();

        drawLines(canvas, textPaint(48), HEIGHT * 0.7f, texts);
        drawLines(canvas, textPaint(32), HEIGHT * 0.95f, networkType.getNetworkName());
        return bitmap;
    }
}

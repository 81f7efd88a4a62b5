package com.dormezo.activities.post_sync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.WorkerThread;

import java.util.concurrent.CountDownLatch;

/**
 * Draws the post-sync share picture once. generateImage draws it on a worker thread; getShareImage
 * waits for that drawing and hands out the same picture for sharing.
 */
public abstract class PostSyncImageGenerator {
    private final CountDownLatch generated = new CountDownLatch(1);
    private volatile Bitmap image;

    /** Draws the picture; checks for an interrupt between the slow steps. */
    @WorkerThread
    protected abstract Bitmap drawImage() throws InterruptedException;

    @WorkerThread
    public Bitmap generateImage() throws InterruptedException {
        try {
            image = drawImage();
            return image;
        } finally {
            generated.countDown();
        }
    }

    /** The generated picture, once generateImage has finished; null when it failed. */
    @WorkerThread
    public Bitmap getShareImage() throws InterruptedException {
        generated.await();
        return image;
    }

    protected static void checkInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    protected static Paint textPaint(float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** Draws the non-empty lines centred, one under the other, from top. */
    protected static void drawLines(Canvas canvas, Paint paint, float top, String... lines) {
        float y = top;
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                canvas.drawText(line, canvas.getWidth() / 2f, y, paint);
                y += paint.getTextSize() * 1.3f;
            }
        }
    }
}

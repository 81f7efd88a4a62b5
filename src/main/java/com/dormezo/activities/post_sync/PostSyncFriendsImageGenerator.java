package com.dormezo.activities.post_sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dormezo.utils.images.ImageAccessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The share picture with friends: the user's name lines over a grid of the friends' photos, each
 * with its name under it.
 */
public class PostSyncFriendsImageGenerator extends PostSyncImageGenerator {
    private static final int WIDTH = 720;
    private static final int COLUMNS = 3;
    private static final int PHOTO_SIZE = 200;
    private static final int HEADER_HEIGHT = 200;
    private static final int CELL_HEIGHT = PHOTO_SIZE + 60;

    private List<String> friendsNames = new ArrayList<>();
    private List<String> profileImages = new ArrayList<>();
    private String[] names = new String[0];

    public PostSyncFriendsImageGenerator(Context context) {
    }

    /** Names and photo URLs of the friends, in the same order. */
    public void setFriends(List<String> friendsNames, List<String> profileImages) {
        this.friendsNames = friendsNames != null ? friendsNames : new ArrayList<String>();
        this.profileImages = profileImages != null ? profileImages : new ArrayList<String>();
    }

    /** The name lines written above the photos, top to bottom. */
    public void setNames(String... names) {
        this.names = names;
    }

    @Override
    protected Bitmap drawImage() throws InterruptedException {
        int count = Math.min(friendsNames.size(), profileImages.size());
        int rows = (count + COLUMNS - 1) / COLUMNS;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEADER_HEIGHT + Math.max(rows, 1) * CELL_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(59, 89, 152));
        drawLines(canvas, textPaint(48), 80, names);

        Paint namePaint = textPaint(28);
        int cellWidth = WIDTH / COLUMNS;
        for (int i = 0; i < count; i++) {
            checkInterrupted();
            int left = (i % COLUMNS) * cellWidth;
            int top = HEADER_HEIGHT + (i / COLUMNS) * CELL_HEIGHT;
            Bitmap photo = ImageAccessHelper.INSTANCE.getBitmap(profileImages.get(i), PHOTO_SIZE, PHOTO_SIZE, true, true, true, true);
            if (photo != null) {
                canvas.drawBitmap(Bitmap.createScaledBitmap(photo, PHOTO_SIZE, PHOTO_SIZE, true), left + (cellWidth - PHOTO_SIZE) / 2f, top, null);
            }
            String name = friendsNames.get(i);
            if (name != null) {
                canvas.drawText(name, left + cellWidth / 2f, top + PHOTO_SIZE + 40, namePaint);
            }
        }
        return bitmap;
    }
}

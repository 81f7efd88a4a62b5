/*
 * Supplies IG image sizes: the small size is always 150, and the big size is picked once at
 * construction as the listed width closest to the device screen width.
 */
package com.dormezo.sn_managers.ig.resources;

import com.dormezo.sn_managers.base.resources.SMSNManagerResources;
import com.dormezo.syncmeapp.App;

import java.util.TreeMap;

import unnamed.DeviceInfo;

public class IGMnagerResources implements SMSNManagerResources {

    private final int mBigImageSizeCalc;

    public IGMnagerResources() {
        int screenWidth = DeviceInfo.getScreenWidth(App.INSTANCE);
        TreeMap<Integer, Integer> mapDiffToIndex = new TreeMap<>();

        // pick the width closest to the screen width
        int[] instagramWidths = {306, 480, 640, 1080};
        for (int i = 0; i < instagramWidths.length; i++) {
            int instagramWidth = instagramWidths[i];
            // Keys are distances, so on a tie the later index overwrites the earlier one. For a
            // screen width of 560, 480 and 640 are both 80 away, and 640 wins. For 720, the
            // distances are 414, 240, 80 and 360, giving 640.
            mapDiffToIndex.put(Math.abs(screenWidth - instagramWidth), i);
        }

        int bestPicWidthIndex = mapDiffToIndex.firstEntry().getValue();
        mBigImageSizeCalc = instagramWidths[bestPicWidthIndex];
    }

    public int getImageSizeSmall() {
        return 150;
    }

    public int getImageSizeBig() {
        return mBigImageSizeCalc;
    }
}

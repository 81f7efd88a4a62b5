/*
 * Converts an AdSize into a tm3 measured in physical pixels. Width and height are read in
 * density-independent pixels and scaled with the display metrics of the given Context. Fluid sizes
 * first swap their own dimensions for a 320x50 base and are tagged FLUID_RECTANGLE, while all
 * other sizes are tagged FIXED_RECTANGLE.
 */
package unnamed;

import ads_mobile_sdk.tm3;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;

public abstract class AdSizeConverter {

  public static tm3 toNativeSize(Context context, AdSize adSize) {
    int width = adSize.getWidth();
    int height = adSize.getHeight();
    boolean isFluid = adSize.isFluid();

    // Fluid sizes are measured from a fixed 320x50 base
    if (isFluid) {
      width = 320;
      height = 50;
    }

    // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density and the int cast
    // drops any fraction, so 320 dp at density 2.0 gives 640 and 50 dp at density 1.5 gives 75.
    int widthInPixels =
      (int)
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          (float) width,
          context.getResources().getDisplayMetrics());
    int heightInPixels =
      (int)
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          (float) height,
          context.getResources().getDisplayMetrics());
    if (isFluid) {
      return new tm3(ads_mobile_sdk.sm3.FLUID_RECTANGLE, widthInPixels, heightInPixels, true);
    } else {
      return new tm3(ads_mobile_sdk.sm3.FIXED_RECTANGLE, widthInPixels, heightInPixels, 8);
    }
  }
}

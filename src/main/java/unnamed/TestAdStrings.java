/*
 * Reads the test ad title from the SDK's string resources and falls back to the literal "Test Ad"
 * when that resource is not found.
 */
package unnamed;

import static java.util.Objects.requireNonNull;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.R;

public abstract class TestAdStrings {

  public static @NonNull String getTestAdTitle(@NonNull Context context) {
    @SuppressWarnings("ConstantConditions")
    Context requiredContext = requireNonNull(context);
    try {
      Resources resources = requiredContext.getResources();
      String testAdTitle = resources.getString(R.string.test_ad);
      // Other exceptions from getString are not caught and propagate to the caller.
      return requireNonNull(testAdTitle);
    } catch (Resources.NotFoundException e) {
      return "Test Ad";
    }
  }

}

package unnamed;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Whether the app turned off the fragment getContext() fix. With the fix on, a detached injectable
 * fragment returns null from getContext() instead of its stale component context.
 */
public class ComponentContextFactory {
  protected ComponentContextFactory() {
  }

  public static boolean isGetContextFixDisabled(Context context) {
    return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
  }

  public static boolean isDisabled(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean shouldDisableGetContextFix(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean shouldDisableFix(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean requiresGetContextFix(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean needsContextFix(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean isComponentContext(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean hasParentContext(Context context) {
    return isGetContextFixDisabled(context);
  }

  public static boolean hasBaseContext(Context context) {
    return isGetContextFixDisabled(context);
  }
}

// Stand-in for the R class of an outside library (com.zendesk.sdk) that no registry serves: its resources
// are the app's, so each id is the app's (or the Material library's) id of the same name.
package com.zendesk.sdk;

public final class R {
  public static final class attr {
    public static final int alertDialogTheme = com.dormezo.syncmeapp.R.attr.alertDialogTheme;
    public static final int colorBackgroundFloating = com.dormezo.syncmeapp.R.attr.colorBackgroundFloating;
    public static final int dialogPreferredPadding = com.google.android.material.R.attr.dialogPreferredPadding;
  }
  public static final class string {
    public static final int app_name = com.dormezo.syncmeapp.R.string.app_name;
  }
}

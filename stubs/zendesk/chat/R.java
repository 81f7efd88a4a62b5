// Stand-in for the R class of an outside library (zendesk.chat) that no registry serves: its resources
// are the app's, so each id is the app's (or the Material library's) id of the same name.
package zendesk.chat;

public final class R {
  public static final class attr {
    public static final int actionBarSize = com.dormezo.syncmeapp.R.attr.actionBarSize;
    public static final int alertDialogTheme = com.dormezo.syncmeapp.R.attr.alertDialogTheme;
    public static final int colorBackgroundFloating = com.dormezo.syncmeapp.R.attr.colorBackgroundFloating;
    public static final int colorPrimary = com.dormezo.syncmeapp.R.attr.colorPrimary;
    public static final int colorPrimaryDark = com.dormezo.syncmeapp.R.attr.colorPrimaryDark;
    public static final int selectableItemBackground = com.google.android.material.R.attr.selectableItemBackground;
  }
  public static final class id {
    public static final int checkbox = com.dormezo.syncmeapp.R.id.checkbox;
    public static final int image = com.dormezo.syncmeapp.R.id.image;
    public static final int scrollView = com.dormezo.syncmeapp.R.id.scrollView;
  }
}

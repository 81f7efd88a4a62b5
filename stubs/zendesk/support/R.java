// Stand-in for the R class of an outside library (zendesk.support) that no registry serves: its resources
// are the app's, so each id is the app's (or the Material library's) id of the same name.
package zendesk.support;

public final class R {
  public static final class id {
    public static final int barrier = com.dormezo.syncmeapp.R.id.barrier;
    public static final int loading_view = com.dormezo.syncmeapp.R.id.loading_view;
  }
  public static final class string {
    public static final int app_name = com.dormezo.syncmeapp.R.string.app_name;
  }
}

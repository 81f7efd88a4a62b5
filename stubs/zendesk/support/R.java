// Stand-in for the Zendesk SDK: the support module's R, whose app_name resolves to the app's own name.
package zendesk.support;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = com.dormezo.syncmeapp.R.string.app_name;
    }
}

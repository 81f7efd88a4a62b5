/*
 * Injection interface whose single method takes the full-search activity.
 */
package unnamed;

import com.dormezo.activities.contacts_search_full.FullSearchActivity;

public interface FullSearchActivityInjector {
    void inject(FullSearchActivity fullSearchActivity);
}

package unnamed;

import android.content.SharedPreferences;

/** Gives a preferences file and saves its edits. */
public interface SharedPreferencesProvider2 {
    SharedPreferences get();

    SharedPreferences.Editor edit();

    void save(SharedPreferences.Editor editor);
}

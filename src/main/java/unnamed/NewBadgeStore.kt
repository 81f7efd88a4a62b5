/*
 * Keeps two boolean flags in one preferences DataStore file and exposes each as a Flow<Boolean>
 * that treats a missing key as false. Every write is launched on an app scope and not awaited, so
 * setters return before the edit is stored. The two-step callback turns the badge off on the first
 * step and back on at the second.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.dormezo.utils.ReusableAppScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The delegate gives one shared DataStore for this file name to every use of the extension.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "new_badge_store")

@Singleton
class NewBadgeStore @Inject constructor(
    private val context: Context
) : TwoStepCallback {
    val newBadgeKey = booleanPreferencesKey("new_badge_key")
    val newBadgeFlow: Flow<Boolean> = NewBadgeFlow(context.dataStore.data, this)

    val subscriptionOpenedKey = booleanPreferencesKey("subscription_opened_key")
    val subscriptionFlow: Flow<Boolean> = SubscriptionFlow(context.dataStore.data, this)

    private val scope = ReusableAppScope.create()

    override fun onFirstStep() {
        setNewBadgeEnabled(false)
    }
    override fun onSecondStep() {
        setNewBadgeEnabled(true)
    }

    fun setSubscriptionOpened(value: Boolean) {
        scope.launch {
            context.dataStore.edit {
                it[subscriptionOpenedKey] = value
            }
        }
    }

    // Users upgrading from version code 544 or older get the badge enabled
    fun migrate(prevVersionCode: Int) {
        // Example: a previous code of 544 enables the badge, while 545 leaves the stored value as
        // it was.
        if (prevVersionCode <= 544) setNewBadgeEnabled(true)
    }

    // Returns at once; newBadgeFlow only sees the value after the launched edit commits.
    private fun setNewBadgeEnabled(value: Boolean) {
        scope.launch {
            context.dataStore.edit {
                it[newBadgeKey] = value
            }
        }
    }
}

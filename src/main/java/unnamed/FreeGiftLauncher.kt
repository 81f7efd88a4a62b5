/*
 * Chooses which free-gift screen to open and lists the gift offers. isEnabled compares a stored
 * SMS counter with minVersion(). openScreenOrGift uses that result to start the SMS gift activity,
 * or falls back to the popup dialog that openScreen shows. Both screen methods are marked for the
 * UI thread.
 */
package unnamed

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.free_gift_via_sms.FreeGiftViaSmsActivity
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.syncmeapp.R

object FreeGiftLauncher {
    val isEnabled : Boolean
    get() {
        // The counter is read again on every access and must reach the threshold: 9 sent gives
        // false, while 10 gives true.
        return PrefsStore.smsSentSoFarToGetFreeGift >= minVersion()
    }

    fun minVersion(): Int = 10

    /**
     * oldPrice is a literal display string, kept apart from the billing product that each entry
     * pairs with its icon, title and subtitle.
     */
    enum class GiftOffer(val product: BillingProduct, @DrawableRes val imageResId: Int, @StringRes val titleResId: Int, @StringRes val subTitleResId: Int, val oldPrice: String) {
        FullScreenTheme(BillingProduct.GIFT_FULL_SCREEN_THEME, R.drawable.themes_pro_icon, R.string.fragment_free_gift_chooser__themes_title, R.string.fragment_free_gift_chooser__themes_subtitle, "$9.99"),
        MergeDuplicates(BillingProduct.GIFT_MERGE_DUPLICATES, R.drawable.merge_duplicate_contacts, R.string.fragment_free_gift_chooser__contacts_merge_title, R.string.fragment_free_gift_chooser__contacts_merge_subtitle, "$7.99"),
        AutomaticBackup(BillingProduct.GIFT_AUTOMATIC_BACKUP, R.drawable.contact_backup, R.string.fragment_free_gift_chooser__automatic_contacts_backup_title, R.string.fragment_free_gift_chooser__automatic_contacts_backup_subtitle, "$4.99"),
        NoAds(BillingProduct.GIFT_NO_ADS, R.drawable.no_ads, R.string.fragment_free_gift_chooser__remove_ads_title, R.string.fragment_free_gift_chooser__remove_ads_subtitle, "$9.99")
    }

    @UiThread
    fun openScreen(activity: FragmentActivity, requestScreen: String) {
        FreeGiftPopupDialog.newInstance(requestScreen).showInActivity(activity)
    }

    @UiThread
    fun openScreenOrGift(activity: FragmentActivity, requestScreen: String) {
        // The SMS activity is reached only once the counter threshold is met; otherwise the
        // request screen name goes to the popup.
        if (isEnabled) {
            activity.startActivity(Intent(activity, FreeGiftViaSmsActivity::class.java))
        } else {
            openScreen(activity, requestScreen)
        }
    }
}

package unnamed

import android.content.Context

/**
 * A promo whose state lives in the app's preferences; [createState] names its keys.
 */
abstract class PromoBase(val context: Context) : PromoItem2 {

    protected abstract fun createState(): PromoState

    /** Built once; its counters read and write the preferences directly. */
    override val promoState: PromoState by lazy { createState() }
}

/*
 * Defines the ad placements the app knows, each with a lowercase remote name and a default
 * container size read from the app's dimension resources, or null where a placement has no fixed
 * container. Each constant also owns its own synchronized list of waterfall settings and a holder
 * for the container size in dp. That holder is filled while the enum initializes and reads
 * App.getInstance(), so the app instance must exist before the enum class is first used.
 * fromRemoteName maps a remote name string back to its constant.
 */
package unnamed

import com.dalvetec.me.adssdk.R
import com.dormezo.syncmeapp.App

enum class AdPlacement : AdProviderConfig {
    AFTER_CALL_BOTTOM {
        // Resources.getDimension returns pixels, and this getter reads the resource again on every
        // access.
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_big_ad_size)

        override fun getName(): String = "after_call_bottom"
    },
    AFTER_CALL_INTERSTITIAL {
        // A null size leaves containerAdSizeDP holding null for this placement.
        override val defaultContainerSize: Float?
            get() = null

        override fun getName(): String = "after_call_interstitial"
    },
    AFTER_CALL_VOIP_BOTTOM {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_big_ad_size)

        override fun getName(): String = "after_call_voip_bottom"
    },
    AFTER_CALL_VOIP_INTERSTITIAL {
        override val defaultContainerSize: Float?
            get() = null

        override fun getName(): String = "after_call_voip_interstitial"
    },
    AFTER_CALL_VOIP_CENTER {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_small_ad_size)

        override fun getName(): String = "after_call_voip_center"
    },
    REMINDER_EXACT_BOTTOM {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_big_ad_size)

        override fun getName(): String = "reminder_exact_bottom"
    },
    REMINDER_LOCK_SCREEN_BOTTOM {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_big_ad_size)

        override fun getName(): String = "reminder_lock_screen_bottom"
    },
    AFTER_SMS_BOTTOM {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_big_ad_size)

        override fun getName(): String = "after_sms_bottom"
    },
    AFTER_SMS_TOP {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_small_ad_size)

        override fun getName(): String = "after_sms_top"
    },
    AFTER_CALL_CENTER {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_small_ad_size)

        override fun getName(): String = "after_call_center"
    },
    DURING_CALL_TOP {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_medium_ad_size)

        override fun getName(): String = "during_call_top"
    },
    FREE_GIFT {
        override val defaultContainerSize: Float?
            get() = null

        override fun getName(): String = "free_gift"
    },
    INCOMING_CALL {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_small_ad_size)

        override fun getName(): String = "incoming_call"
    },
    VOIP_INCOMING_CALL {
        override val defaultContainerSize: Float
            get() = App.getInstance().resources.getDimension(R.dimen.default_small_ad_size)

        override fun getName(): String = "voip_incoming_call"
    },
    AFTER_CALL_APP_OPEN {
        override val defaultContainerSize: Float?
            get() = null

        override fun getName(): String = "after_call_app_open"
    },
    AFTER_CALL_VOIP_APP_OPEN {
        override val defaultContainerSize: Float?
            get() = null

        override fun getName(): String = "after_call_voip_app_open"
    };

    /**
     * Each constant gets its own list, and because enum constants are singletons, every caller
     * shares and mutates the same per-placement settings.
     */
    override val settings: SynchronizedList2<WaterfallSettings> = SynchronizedList2<WaterfallSettings>()

    abstract val defaultContainerSize: Float?

    abstract override fun getName(): String

    /**
     * Runs once per constant when the enum initializes, converting the pixel size to dp and
     * truncating with toInt, so 99.7 dp is stored as 99.
     */
    override val containerAdSizeDP: NullableIntHolder = NullableIntHolder(this.defaultContainerSize?.let {
        DimensionUtils.pxToDp(it).toInt()
    })

    companion object {
        // Linear, case-sensitive scan over all constants, so "after_call_bottom" finds
        // AFTER_CALL_BOTTOM, while "AFTER_CALL_BOTTOM" or an unknown name returns null.
        fun fromRemoteName(remoteName: String): AdPlacement? {
            for (placement in entries) {
                if (placement.getName() == remoteName) {
                    return placement
                }
            }
            return null
        }
    }
}

/*
 * Assembles ad waterfall definitions as ComponentCreator.RemoteWaterfall objects and turns them
 * into JSON strings with Gson. The add helpers each append one RemoteAdUnit to a list,
 * addAdUnitGroup collects units into one group, and createWaterfall collects groups under a name.
 * The private Groups and Banners functions are passed in as the build lambdas that fill each
 * waterfall. Two sets are produced: buildWaterfalls for native, adaptive banner, interstitial and
 * rewarded units, and buildBottomWaterfallsJson for fixed banners carrying the "applovin" value.
 * Each set is serialized once, on its first read through getWaterfallsJson or
 * getBottomWaterfallsJson, and that same string is returned afterwards.
 */
package unnamed

import com.google.gson.Gson
import com.dalvetec.me.adssdk.ComponentCreator

object AdWaterfallConfig {

    /**
     * Plain Gson with no builder options, so by Gson's defaults every null constructor slot is
     * left out of the JSON. Both cached strings go through this instance.
     */
    val gson = Gson()

    /**
     * Arguments fill the RemoteAdUnit constructor by position, so every null slot has to stay
     * aligned with that constructor's order. Size, adaptive and adaptive-size stay null here, and
     * ui sits in the sixth slot. Like every add helper, it returns the Boolean from list.add,
     * which callers ignore.
     */
    fun addNativeAd(list: MutableList<ComponentCreator.RemoteAdUnit>, id: String, ui: String, animate: Boolean = false, isRefreshWhenLockScreen: Boolean = false, isRoundedCorners: Boolean = true) =
        list.add(
            ComponentCreator.RemoteAdUnit(
                "native",
                id,
                null,
                null,
                null,
                ui,
                null,
                animate,
                null,
                isRefreshWhenLockScreen,
                isRoundedCorners
            )
        )

    /**
     * Fixes the adaptive slot to false and puts "applovin" in the seventh slot, which every other
     * helper leaves null. Size defaults to "medium_rectangle", and only afterSmsTopBanners
     * overrides it, with "banner".
     */
    fun addBannerAd(list: MutableList<ComponentCreator.RemoteAdUnit>, id: String, size: String = "medium_rectangle") =
        list.add(
            ComponentCreator.RemoteAdUnit(
                "banner",
                id,
                size,
                false,
                null,
                null,
                "applovin",
                null,
                null,
                false,
                false
            )
        )

    /**
     * The adaptive flag defaults to true. adaptiveSize is set only by duringCallTopGroups (200L),
     * so for every other caller it stays null and is omitted from the JSON.
     */
    fun addAdaptiveBannerAd(list: MutableList<ComponentCreator.RemoteAdUnit>, id: String, size: String = "medium_rectangle", adaptive: Boolean = true, adaptiveSize: Long? = null) =
        list.add(
            ComponentCreator.RemoteAdUnit(
                "banner",
                id,
                size,
                adaptive,
                adaptiveSize,
                null,
                null,
                null,
                null,
                false,
                false
            )
        )

    /**
     * Only the type string and id are set, and every later slot is null or false.
     * addInterstitialAd below has the same shape and differs only in its type string.
     */
    fun addRewardedInterstitial(list: MutableList<ComponentCreator.RemoteAdUnit>, id: String) =
        list.add(
            ComponentCreator.RemoteAdUnit(
                "interstitial_rewarded",
                id,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false
            )
        )

    fun addInterstitialAd(list: MutableList<ComponentCreator.RemoteAdUnit>, id: String) =
        list.add(
            ComponentCreator.RemoteAdUnit(
                "interstitial",
                id,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false
            )
        )

    /**
     * The lambda runs with a fresh list as its receiver, and that list is then appended. Units
     * therefore keep the order the lambda adds them in, and groups keep the order of
     * addAdUnitGroup calls; Gson writes both lists in that order.
     */
    fun addAdUnitGroup(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>, build: MutableList<ComponentCreator.RemoteAdUnit>.() -> Unit) {
        groups.add(mutableListOf<ComponentCreator.RemoteAdUnit>().apply(build))
    }

    /**
     * The group list is built by running build on a new outer list. containerSize stays null when
     * omitted, which covers the interstitial and free gift waterfalls and every bottom-banner
     * waterfall. The fourth constructor argument is always null.
     */
    fun createWaterfall(
        name: String,
        containerSize: Int? = null,
        build: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>.() -> Unit
    ) = ComponentCreator.RemoteWaterfall(
        name,
        mutableListOf<MutableList<ComponentCreator.RemoteAdUnit>>().apply(build),
        containerSize,
        null
    )

    // ==========================================
    // 1. AFTER CALL - BOTTOM
    // ==========================================
    private fun afterCallBottomGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        // Two groups of the same shape: a ui280 native unit with animate set, then a
        // medium_rectangle adaptive banner with no adaptiveSize.
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_01", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_02")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_03", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_04")
        }
    }

    // ==========================================
    // 2. AFTER CALL - INTERSTITIAL
    // ==========================================
    private fun afterCallInterstitialGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        // Each interstitial unit gets a group of its own rather than sharing one group.
        addAdUnitGroup(groups) { addInterstitialAd(this, "ADMOB_AD_UNIT_ID_05") }
        addAdUnitGroup(groups) { addInterstitialAd(this, "ADMOB_AD_UNIT_ID_06") }
    }

    // ==========================================
    // 3. AFTER CALL VOIP - BOTTOM
    // ==========================================
    private fun afterCallVoipBottomGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_07", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_08")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_09", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_10")
        }
    }

    // ==========================================
    // 4. AFTER CALL VOIP - INTERSTITIAL
    // ==========================================
    private fun afterCallVoipInterstitialGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) { addInterstitialAd(this, "ADMOB_AD_UNIT_ID_11") }
        addAdUnitGroup(groups) { addInterstitialAd(this, "ADMOB_AD_UNIT_ID_12") }
    }

    // ==========================================
    // 5. REMINDER EXACT - BOTTOM
    // ==========================================
    private fun reminderExactBottomGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_13", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_14")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_15", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_16")
        }
    }

    // ==========================================
    // 6. REMINDER LOCK SCREEN - BOTTOM
    // ==========================================
    private fun reminderLockScreenGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        // Uses the same unit IDs as reminderExactBottomGroups, so reminder_exact_bottom and
        // reminder_lock_screen_bottom serialize to identical groups under different names.
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_13", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_14")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_15", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_16")
        }
    }

    // ==========================================
    // 7. AFTER SMS - BOTTOM
    // ==========================================
    private fun afterSmsBottomGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_17", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_18")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_19", "ui280", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_20")
        }
    }

    // ==========================================
    // 8. DURING CALL - TOP
    // ==========================================
    private fun duringCallTopGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_21", "ui200", true)
            // 200L lines up with the ui200 layout and the 200 containerSize given to
            // during_call_top in buildWaterfalls.
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_22", adaptiveSize = 200L)
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_23", "ui200", true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_24", adaptiveSize = 200L)
        }
    }

    // ==========================================
    // 9. AD ID COLLECTIONS (FREE GIFT)
    // ==========================================
    private fun freeGiftGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        // A single group holding a single rewarded interstitial unit.
        addAdUnitGroup(groups) { addRewardedInterstitial(this, "ADMOB_AD_UNIT_ID_25") }
    }

    // ==========================================
    // 10. AD ID COLLECTIONS (INCOMING CALL)
    // ==========================================
    private fun incomingCallGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            // The three positional trues set animate, isRefreshWhenLockScreen and
            // isRoundedCorners. isRoundedCorners is already true by default, so the lock-screen
            // refresh flag is the only real difference from the other native units.
            addNativeAd(this, "ADMOB_AD_UNIT_ID_26", "ui120_2", true, true, true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_27")
        }
        addAdUnitGroup(groups) {
            addNativeAd(this, "ADMOB_AD_UNIT_ID_28", "ui120_2", true, true, true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_29")
        }
    }

    // ==========================================
    // 11. VOIP INCOMING CALL GROUPS
    // ==========================================
    private fun voipIncomingCallGroups(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) {
        addAdUnitGroup(groups) {
            // One group only, where incomingCallGroups adds two.
            addNativeAd(this, "ADMOB_AD_UNIT_ID_30", "ui120_2", true, true, true)
            addAdaptiveBannerAd(this, "ADMOB_AD_UNIT_ID_31")
        }
    }

    /**
     * Builds eleven new waterfalls on every call and keeps none of them. Changing the returned
     * objects therefore never reaches the cached JSON, which calls this function separately.
     * containerSize follows the native layout: 280 for ui280, 200 for ui200, 120 for ui120_2, and
     * none for interstitial or rewarded waterfalls.
     */
    fun buildWaterfalls(): List<ComponentCreator.RemoteWaterfall> = listOf(
        createWaterfall(name = "after_call_bottom", containerSize = 280, build = ::afterCallBottomGroups),
        createWaterfall(name = "after_call_interstitial", build = ::afterCallInterstitialGroups),
        createWaterfall(name = "after_call_voip_bottom", containerSize = 280, build = ::afterCallVoipBottomGroups),
        createWaterfall(name = "after_call_voip_interstitial", build = ::afterCallVoipInterstitialGroups),
        createWaterfall(name = "reminder_exact_bottom", containerSize = 280, build = ::reminderExactBottomGroups),
        createWaterfall(name = "reminder_lock_screen_bottom", containerSize = 280, build = ::reminderLockScreenGroups),
        createWaterfall(name = "after_sms_bottom", containerSize = 280, build = ::afterSmsBottomGroups),
        createWaterfall(name = "during_call_top", containerSize = 200, build = ::duringCallTopGroups),
        createWaterfall(name = "free_gift", build = ::freeGiftGroups),
        createWaterfall(name = "incoming_call", containerSize = 120, build = ::incomingCallGroups),
        createWaterfall(name = "voip_incoming_call", containerSize = 120, build = ::voipIncomingCallGroups)
    )

    /**
     * The default lazy mode synchronizes the first computation, so concurrent first readers share
     * one string. If building or serializing throws, lazy retries on the next access instead of
     * caching the failure.
     */
    private val cachedWaterfallsJson by lazy {
        gson.toJson(buildWaterfalls())
    }

    /**
     * Six banner-only waterfalls, none of them given a containerSize. Five names repeat those in
     * buildWaterfalls but hold different units, and after_sms_top exists only here. Each trailing
     * lambda receives the outer group list as this and hands it to its helper.
     */
    private fun buildBottomWaterfallsJson(): String =
        gson.toJson(
            listOf(
                createWaterfall(name = "after_call_bottom") { afterCallBottomBanners(this) },
                createWaterfall(name = "after_call_voip_bottom") { afterCallVoipBottomBanners(this) },
                createWaterfall(name = "reminder_exact_bottom") { reminderExactBottomBanners(this) },
                createWaterfall(name = "reminder_lock_screen_bottom") { reminderLockScreenBottomBanners(this) },
                createWaterfall(name = "after_sms_bottom") { afterSmsBottomBanners(this) },
                createWaterfall(name = "after_sms_top") { afterSmsTopBanners(this) }
            )
        )

    /**
     * Same lazy, built-once behaviour as cachedWaterfallsJson, but filled from
     * buildBottomWaterfallsJson.
     */
    private val cachedBottomWaterfallsJson by lazy {
        buildBottomWaterfallsJson()
    }

    /**
     * Each Banners helper returns addAdUnitGroup's Unit result and adds exactly one group. Here
     * that group holds two medium_rectangle banners, tried in list order.
     */
    private fun afterCallBottomBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_01")
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_02")
        }

    /**
     * Reuses the two IDs from afterCallBottomBanners, so both waterfalls get the same group.
     */
    private fun afterCallVoipBottomBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_01")
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_02")
        }

    private fun reminderExactBottomBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_03")
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_04")
        }

    private fun reminderLockScreenBottomBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_05")
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_06")
        }

    private fun afterSmsBottomBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_07")
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_08")
        }

    private fun afterSmsTopBanners(groups: MutableList<MutableList<ComponentCreator.RemoteAdUnit>>) =
        addAdUnitGroup(groups) {
            // The only group in this set with a single unit, and the only banner whose size is
            // "banner".
            addBannerAd(this, "APPLOVIN_AD_UNIT_ID_09", size = "banner")
        }

    /**
     * The first call builds and serializes all eleven waterfalls; later calls return the stored
     * string.
     */
    fun getWaterfallsJson(): String = cachedWaterfallsJson

    /**
     * The first call builds the six banner-only waterfalls; later calls return the stored string.
     */
    fun getBottomWaterfallsJson(): String = cachedBottomWaterfallsJson
}

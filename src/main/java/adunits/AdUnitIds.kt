package adunits

import com.dormezo.ads.DemoAdUnits

/** The banner ad units of the after-call and missed-call screens. */
class AdUnitIds private constructor() {
    fun getAfterCallUnitId(): String = DemoAdUnits.BANNER

    fun getMissedCallUnitId(): String = DemoAdUnits.BANNER

    companion object {
        @JvmStatic
        val instance = AdUnitIds()
    }
}

/*
 * Holds fixed ad unit identifier strings for banner, inline adaptive banner, native and native
 * video formats.
 */
package com.dormezo.ads

object DemoAdUnits {
    const val BANNER = "ca-app-pub-3940256099942544/6300978111"
    const val INLINE_ADAPTIVE_BANNER = "ca-app-pub-3940256099942544/2435281174"
    const val NATIVE_ADVANCED_VIDEO = "ca-app-pub-3940256099942544/1044960115"
    const val NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110"
}

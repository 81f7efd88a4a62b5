/*
 * Holds four option keys, each built by l15.c from a literal (4, ex4.c, true, 1.0). Each has a
 * matching accessor that passes the key, together with options.c().f(), to u15.c. The accessor's
 * declared return type matches the type of its key's literal.
 */
package unnamed

object BitmapFactoryOptions {

    @JvmField
    val bitmapFactoryMaxParallelismKey = l15.c(4)

    @JvmField
    val bitmapFactoryExifOrientationStrategyKey = l15.c(ex4.c)

    @JvmStatic
    fun bitmapFactoryExifOrientationStrategy(options: mgb.e): ex4 = u15.c(options.c().f(), bitmapFactoryExifOrientationStrategyKey)

    @JvmStatic
    fun bitmapFactoryMaxParallelism(options: mgb.e): Int = u15.c(options.c().f(), bitmapFactoryMaxParallelismKey)

    @JvmField
    val imageDecoderEnabledKey = l15.c(true)

    @JvmStatic
    fun imageDecoderEnabled(options: mgb.e): Boolean = u15.c(options.c().f(), imageDecoderEnabledKey)

    /**
     * Built from the Double literal 1.0, so the accessor below returns Double and not Int.
     */
    @JvmField
    val memoryCacheMaxSizePercentWhileInBackgroundKey = l15.c(1.0)

    @JvmStatic
    fun memoryCacheMaxSizePercentWhileInBackground(options: mgb.e): Double = u15.c(options.c().f(), memoryCacheMaxSizePercentWhileInBackgroundKey)

}

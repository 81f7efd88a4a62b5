/*
 * Reads a Boolean flag from the image loader options' extras, keyed by enabledFlag.
 */
package unnamed

internal val enabledFlag: Extras.Key2<Boolean> = Extras.Key2(true)

internal val ImageLoader.AuthOptions.serviceLoaderEnabled: Boolean
    get() = extraOrDefault(extras.getData(), enabledFlag)

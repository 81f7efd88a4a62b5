/*
 * Option keys for GIF decoding: the decode format, defaulting to DecodeFormat.DEFAULT, and a flag
 * that disables animation, defaulting to false.
 */
package unnamed;

public final class GifOptions {
    public static final OptionKey<DecodeFormat> DECODE_FORMAT = OptionKey.of("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
    public static final OptionKey<Boolean> DISABLE_ANIMATION = OptionKey.of("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
            Boolean.FALSE);
}

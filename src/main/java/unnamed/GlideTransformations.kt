package unnamed

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** The image transformations and transitions the app's lists load contact photos with. */
object GlideTransformations {
    fun circleCrop(): CircleCrop = CircleCrop()
    fun defaultTransformation(): CircleCrop = CircleCrop()
    fun crossFade(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}

/*
 * Works as a two-argument function: each call takes a jb0 from the receiver's d, stores the String
 * and Long on it, checks the Long, and builds an hy0 from these values plus fields of the
 * builder's a and b.
 */
package unnamed

import ads_mobile_sdk.hy0
import ads_mobile_sdk.jb0
import ads_mobile_sdk.xx0
import ads_mobile_sdk.zx0

class InterstitialAdReference(private val receiver: xx0) : Function2<String, Long, hy0> {
    override fun invoke(p1: String, p2: Long): hy0 {
        val builder = receiver.d.get() as jb0
        builder.d = p2
        builder.c = p1
        BuilderPreconditions.checkBuilderRequirement(builder.d, Long::class.javaObjectType)
        val component = builder.a
        val parent = builder.b
        return hy0(
            builder.c,
            builder.d,
            zx0(parent.a, parent.b.t.get(), parent.b.x.get()),
            component.K0,
            component.D.get(),
            component.b,
        )
    }
}

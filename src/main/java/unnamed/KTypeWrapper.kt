/*
 * Wraps a KType and forwards classifier, arguments, nullability and annotations to it, while
 * overriding equality, hashing and the string form.
 */
package unnamed

import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

internal class KTypeWrapper(private val origin: KType) : KType {
    override val classifier: KClassifier? get() = origin.classifier
    override val arguments: List<KTypeProjection> get() = origin.arguments
    override val isMarkedNullable: Boolean get() = origin.isMarkedNullable
    override val annotations: List<Annotation> get() = origin.annotations

    /**
     * Equal only to another KTypeWrapper whose origin equals this one's and whose classifiers are
     * both KClass instances with the same Java class; a bare KType is never equal to it.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        val originOther = (other as? KTypeWrapper)?.origin
        if (origin != originOther) return false
        val thisClassifier = classifier
        val otherClassifier = (other as? KType)?.classifier
        return if (thisClassifier is KClass<*> && otherClassifier is KClass<*>) {
            thisClassifier.java == otherClassifier.java
        } else {
            false
        }
    }

    /**
     * Hashing by origin alone stays consistent with equals, because equal wrappers must have equal
     * origins.
     */
    override fun hashCode(): Int = origin.hashCode()
    override fun toString(): String = "KTypeWrapper: $origin"
}

/*
 * Signals a duplicate serializer registration for a concrete class under a base class.
 */
package unnamed

import kotlin.reflect.KClass

internal class SerializerAlreadyRegisteredException : IllegalArgumentException {

    constructor(baseClass: KClass<*>, concreteClass: KClass<*>) : this("Serializer for $concreteClass already registered in the scope of $baseClass")
    constructor(msg: String) : super(msg)
}

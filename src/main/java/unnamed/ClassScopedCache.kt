/*
 * Keeps one lazily created SoftCache per Class through ClassValue.
 */
package unnamed

class ClassScopedCache<T> : ClassValue<SoftCache<T>>() {
    public override fun computeValue(type: Class<*>): SoftCache<T> = SoftCache()
}

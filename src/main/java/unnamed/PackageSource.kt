/*
 * Exposes a package name together with its CallerAppPackage source.
 */
package unnamed

interface PackageSource {
    val packageName: String
    val source: CallerAppPackage
}

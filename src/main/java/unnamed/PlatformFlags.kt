/*
 * Derives platform flags once, when the object initializes, from getTarget(). JS and Wasm targets
 * both report Browser or Node through their environment, and every other target gives false for
 * both flags.
 */
package unnamed

object PlatformFlags {
    val isBrowser: Boolean = getTarget().let {
        when (it) {
            is PlatformTarget.JsTarget -> it.environment == PlatformTarget.JsEnvironment.Browser
            is PlatformTarget.WasmTarget -> it.environment == PlatformTarget.JsEnvironment.Browser
            else -> false
        }
    }

    val isNode: Boolean = getTarget().let {
        when (it) {
            is PlatformTarget.JsTarget -> it.environment == PlatformTarget.JsEnvironment.Node
            is PlatformTarget.WasmTarget -> it.environment == PlatformTarget.JsEnvironment.Node
            else -> false
        }
    }

    /**
     * Only plain JS targets count as simple, and only Wasm targets count as composite.
     */
    val isSimpleTarget = getTarget() is PlatformTarget.JsTarget

    val isCompositeTarget = getTarget() is PlatformTarget.WasmTarget

    val isJvm = getTarget() == PlatformTarget.Jvm

    val isNative = getTarget() == PlatformTarget.Native

    val isHybrid: Boolean = isHybrid()
    val alwaysTrue: Boolean = true
}

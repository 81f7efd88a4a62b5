package unnamed

/**
 * A platform target
 */
sealed class PlatformTarget {
  /**
   * JVM target
   */
  data object Jvm : PlatformTarget()

  /**
   * Kotlin/JS target
   */
  class JsTarget : PlatformTarget() {
    val environment: JsEnvironment
      get() = throw NullPointerException()
  }

  /**
   * Kotlin/WASM target
   */
  class WasmTarget : PlatformTarget() {
    val environment: JsEnvironment
      get() = throw NullPointerException()
  }

  /**
   * Kotlin/Native target
   */
  data object Native : PlatformTarget()

  /**
   * The environment in which the JS or Wasm program will be run (Node or a browser)
   */
  enum class JsEnvironment {
    Browser,
    Node,
  }
}

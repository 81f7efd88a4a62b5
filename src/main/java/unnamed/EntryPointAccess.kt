/*
 * Resolves entry point objects through ServiceLocator, keyed on the application context and never
 * on the passed context itself. Each AppComponents shortcut delegates to getEntryPoint, and
 * fromApplication and getEntryPoint both delegate to resolveEntryPoint, so lookup behaviour
 * changes in one place.
 */
package unnamed

import android.content.Context

@PublishedApi internal object EntryPointAccess {
  /** Returns the [AppComponents] entry point of the application. */
  @JvmStatic
  fun getEntryPoint(context: Context): AppComponents {
    return resolveEntryPoint(context, AppComponents::class.java)
  }

  /** Gets the entry point of the given type from the application context. */
  @JvmStatic
  fun <T> resolveEntryPoint(context: Context, entryPointType: Class<T>): T {
    // Passing applicationContext makes an Activity or Service context resolve the same lookup as
    // the application itself.
    return ServiceLocator.get(context.applicationContext, entryPointType)
  }

  @JvmStatic
  fun <T> fromApplication(context: Context, entryPointType: Class<T>): T = resolveEntryPoint(context, entryPointType)

  @JvmStatic
  fun get(context: Context): AppComponents = getEntryPoint(context)

  @JvmStatic
  fun from(context: Context): AppComponents = getEntryPoint(context)

  @JvmStatic
  fun fromContext(context: Context): AppComponents = getEntryPoint(context)

  @JvmStatic
  fun getApp(context: Context): AppComponents = getEntryPoint(context)

  @JvmStatic
  fun appComponent(context: Context): AppComponents = getEntryPoint(context)
}

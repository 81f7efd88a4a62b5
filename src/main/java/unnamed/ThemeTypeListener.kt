/*
 * Declares callbacks for receiving content type, message type and theme settings.
 */
package unnamed

interface ThemeTypeListener {
  fun setContentType(type: Option)

  fun setMessageType(type: VendorType)

  fun setTheme(theme: ThemeDefaults)
}

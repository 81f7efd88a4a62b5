/*
 * Enumerates two option kinds that carry no extra data.
 */
package unnamed

enum class OptionType {
  Option1,
  Option2
}

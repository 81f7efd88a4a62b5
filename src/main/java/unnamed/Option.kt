/*
 * Enumerates two plain constants, Option1 and Option2, with no other state.
 */
package unnamed

enum class Option {
  Option1,
  Option2
}

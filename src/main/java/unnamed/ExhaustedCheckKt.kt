/*
 * Negates Buffer3.exhausted(), so it returns true whenever exhausted() reports false.
 */
package unnamed

fun Buffer3.isNotExhausted():Boolean = !exhausted()

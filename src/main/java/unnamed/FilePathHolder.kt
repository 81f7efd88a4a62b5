/*
 * Wraps a file path string as a ResponseBody2.MediaType2 subtype.
 */
package unnamed

internal class FilePathHolder(@JvmField val filePath: String) : ResponseBody2.MediaType2()

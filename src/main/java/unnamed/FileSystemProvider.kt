/*
 * Exposes okio's system file system through a plain top-level function.
 */
package unnamed

import okio.FileSystem

fun systemFileSystem(): FileSystem = FileSystem.SYSTEM

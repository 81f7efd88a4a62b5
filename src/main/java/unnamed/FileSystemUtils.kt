/*
 * Okio FileSystem helpers for creating empty files, emptying directories and reading a path's
 * extension.
 */
package unnamed

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileSystem
import okio.Path

/**
 * With mustCreate, Okio fails if the file already exists. Otherwise the file is only created when
 * missing. Opening a sink creates the empty file.
 */
fun FileSystem.createFileIfMissing(file: Path, mustCreate: Boolean = false) {
    if (mustCreate) {
        sink(file = file, mustCreate = true).closeQuietly()
        return
    }
    if (!exists(file))
        sink(file = file).closeQuietly()
}

/**
 * Deletes only the directory's contents, not the directory itself. A missing directory returns
 * silently. Failures do not stop the loop, and the first IOException is rethrown at the end.
 */
fun FileSystem.deleteRecursively(directory: Path) {
    val children = try {
        list(directory)
    } catch (exception: FileNotFoundException) {
        return
    }
    var firstException: IOException? = null
    for (path in children) {
        try {
            if (metadata(path).isDirectory)
                deleteRecursively(path)
            delete(path)
        } catch (exception: IOException) {
            if (firstException == null)
                firstException = exception
        }
    }
    if (firstException != null)
        throw firstException
}

/**
 * A name without a dot gives an empty string.
 */
val Path.extension: String
    get() = name.substringAfterLast('.', missingDelimiterValue = "")

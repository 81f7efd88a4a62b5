package unnamed

/**
 * Path of a local file; [Empty] holds no path.
 */
data class TFilePath(val localPath: String?) {
    companion object {
        /**
         * Equals every TFilePath built with a null path, because data class equality compares
         * localPath.
         */
        val Empty = TFilePath(null)
    }
}

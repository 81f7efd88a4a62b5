package unnamed

/** Names of the files the app writes for itself. */
object AppFiles {
    enum class FileNames(val fileName: String) {
        /** The emoticon image handed to the share sheet; each share overwrites it. */
        EMOTICON_TO_SHARE("emoticon_to_share.png"),
    }
}

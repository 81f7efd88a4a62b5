/*
 * Gathers startup settings: API id and hash, database directory and flags, language, device and
 * version strings; useTestDc defaults to false.
 */
package unnamed

data class LaunchParams(
    val apiId: Int,
    val apiHash: String,
    val databaseDirectory: String,
    val useMessageDatabase: Boolean,
    val useSecretChats: Boolean,
    val useFileDatabase: Boolean,
    val systemLanguageCode: String,
    val deviceModel: String,
    val systemVersion: String,
    val applicationVersion: String,
    val useTestDc: Boolean = false
)

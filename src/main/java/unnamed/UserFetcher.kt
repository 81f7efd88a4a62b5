/*
 * Suspending fetch for a user that reports success or failure through a Result.
 */
package unnamed

interface UserFetcher {
    suspend fun fetch(user: UserData): Result<LocalFileState>
}

package unnamed

import org.drinkless.tdlib.TdApi

/**
 * Downloads a user's small profile photo through TDLib and answers with its local file.
 */
internal class UserRepositoryImpl(
    private val client: Renderer
) : UserFetcher {
    override suspend fun fetch(user: UserData): Result<LocalFileState> {
        val fileId = user.profilePhoto?.small?.id
            ?: return Result.failure(AuthError("User ${user.id} has no profile photo"))
        return when (val file = client.sendRequest<TdApi.File>(TdApi.DownloadFile(fileId, 1, 0, 0, true))) {
            is Result2.Success -> file.value.local?.toLocalFileState()?.let { Result.success(it) }
                ?: Result.failure(AuthError("File $fileId has no local copy"))
            is Result2.Failure -> Result.failure(file.error)
        }
    }
}

/*
 * Loads users through the renderer's request API and maps them to UserData. The contact list
 * arrives as ids, and each id is then looked up one at a time.
 */
package unnamed

import org.drinkless.tdlib.TdApi

internal class ContactsRepository(
    private val client: Renderer
) : RemoteListSource {
    suspend fun fetchUser(userId: Long): Result2<UserData> {
        val response = client.sendRequest<TdApi.User>(TdApi.GetUser(userId))
        return response.map(TdApi.User::fromTdUser)
    }

    override suspend fun fetchItems(): Result2<List<UserData>> {
        val contactResult = client
            .sendRequest<TdApi.Users>(TdApi.GetContacts())
            .map { it.userIds }
        return contactResult.map { ids ->
            ids.toList()
                .mapNotNull { id -> fetchUser(id).getOrNull() }
                .filter { it.userType?.constructor != -1807729372 }
                .sortedBy { it.displayName() }
        }
    }

    companion object
}

/*
 * Contract for a suspending fetch of a UserData list wrapped in Result2.
 */
package unnamed

interface RemoteListSource {
    suspend fun fetchItems(): Result2<List<UserData>>
}

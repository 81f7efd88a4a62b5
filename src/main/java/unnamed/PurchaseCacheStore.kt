/*
 * Keeps purchases that are waiting for server validation and the server responses already
 * validated, each with lookup indexes. Each mutation locks cacheState, builds new lists and
 * rebuilds the whole PurchaseCache through create, so these methods keep the indexes consistent
 * with the lists. Readers lock the same object and return the current lists, which writes here
 * replace rather than modify. Purchases and responses are matched by the pair of productId and
 * dataContext.
 */
package unnamed

import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.ServerPurchaseResponse

class PurchaseCacheStore {
    /**
     * Both parts may be null, and data-class equality treats two nulls as equal.
     */
    data class PurchaseKey(
        val productId: String?,
        val dataContext: String?
    )

    /**
     * Holds both lists plus indexes derived from them; build it through create so the indexes
     * match the lists.
     */
    data class PurchaseCache(
        val notValidated: List<Purchase>,
        val validated: List<ServerPurchaseResponse>,
        val notValidatedKeys: Set<PurchaseKey>,
        val validatedByKey: Map<PurchaseKey, ServerPurchaseResponse>,
        val notValidatedProductIds: Set<String>,
        val validatedProductIds: Set<String>,
    ) {
        companion object {

            fun create(
                notValidated: List<Purchase>,
                validated: List<ServerPurchaseResponse>
            ): PurchaseCache {
                // The sets are sized to the list length to avoid rehashing, and duplicate keys
                // collapse into one entry.
                val notValidatedKeys = HashSet<PurchaseKey>(notValidated.size)
                val notValidatedProductIds = HashSet<String>(notValidated.size)
                for (purchase in notValidated) {
                    notValidatedKeys.add(PurchaseKey(purchase.productId, purchase.dataContext))
                    // A purchase with a null productId still gets a key but stays out of this set,
                    // so hasNotValidatedProduct never counts it.
                    purchase.productId?.let { notValidatedProductIds.add(it) }
                }

                // If two responses share a key, the later one overwrites the value: responses A
                // then B for (p1, c1) leave only B in the map, while validated keeps both.
                val validatedByKey = LinkedHashMap<PurchaseKey, ServerPurchaseResponse>(validated.size)
                val validatedProductIds = HashSet<String>(validated.size)
                for (response in validated) {
                    validatedByKey[PurchaseKey(response.productId, response.dataContext)] = response
                    validatedProductIds.add(response.productId)
                }

                return PurchaseCache(
                    notValidated = notValidated,
                    validated = validated,
                    notValidatedKeys = notValidatedKeys,
                    validatedByKey = validatedByKey,
                    notValidatedProductIds = notValidatedProductIds,
                    validatedProductIds = validatedProductIds,
                )
            }

            fun empty(): PurchaseCache = create(emptyList(), emptyList())
        }
    }

    /**
     * Mutable holder that also serves as the lock, so swapping value under it publishes a new
     * cache to every locked reader.
     */
    data class CacheState(var value: PurchaseCache)

    val cacheState = CacheState(PurchaseCache.empty())

    /**
     * Nothing is deduplicated, so adding the same purchase twice gives two list entries but only
     * one key.
     */
    fun addPurchase(purchase: Purchase) {
        synchronized(cacheState) {
            val current = cacheState.value
            cacheState.value = PurchaseCache.create(
                notValidated = current.notValidated + purchase,
                validated = current.validated
            )
        }
    }

    fun addPurchases(purchases: Collection<Purchase>) {
        synchronized(cacheState) {
            val current = cacheState.value
            cacheState.value = PurchaseCache.create(
                notValidated = current.notValidated + purchases,
                validated = current.validated
            )
        }
    }

    fun snapshot(): Snapshot {
        synchronized(cacheState) {
            return Snapshot(
                notValidated = cacheState.value.notValidated,
                validated = cacheState.value.validated
            )
        }
    }

    fun getValidatedResponses(): List<ServerPurchaseResponse> {
        synchronized(cacheState) {
            return cacheState.value.validated
        }
    }

    /**
     * Returns false when productIds is empty or no pending purchase has a productId.
     */
    fun hasNotValidatedProduct(productIds: Set<String>): Boolean {
        synchronized(cacheState) {
            return cacheState.value.notValidatedProductIds.any { it in productIds }
        }
    }

    /**
     * Any validated response with the same key is replaced by serverResponse at the end of the
     * list, and matching pending purchases are dropped. For example, validating (p1, c1) moves it
     * from pending to validated.
     */
    fun markValidated(serverResponse: ServerPurchaseResponse) {
        synchronized(cacheState) {
            val current = cacheState.value
            val validated = (current.validated.filterNot {
                it.productId == serverResponse.productId &&
                    it.dataContext == serverResponse.dataContext
            } + serverResponse)
            val notValidated = current.notValidated.filterNot {
                it.productId == serverResponse.productId &&
                    it.dataContext == serverResponse.dataContext
            }
            cacheState.value = PurchaseCache.create(notValidated, validated)
        }
    }

    /**
     * Drops pending purchases that match the response's key without recording the response as
     * validated.
     */
    fun removeNotValidated(serverResponse: ServerPurchaseResponse) {
        synchronized(cacheState) {
            val current = cacheState.value
            val updatedNotValidated = current.notValidated.filterNot {
                it.productId == serverResponse.productId &&
                    it.dataContext == serverResponse.dataContext
            }
            cacheState.value = PurchaseCache.create(updatedNotValidated, current.validated)
        }
    }

    /**
     * Replaces both lists outright and recomputes every index from them.
     */
    fun update(
        notValidated: List<Purchase>,
        validated: List<ServerPurchaseResponse>
    ) {
        synchronized(cacheState) {
            cacheState.value = PurchaseCache.create(notValidated, validated)
        }
    }

    /**
     * Only the two lists, without the derived indexes.
     */
    data class Snapshot(
        val notValidated: List<Purchase>,
        val validated: List<ServerPurchaseResponse>,
    )

}

/*
 * Keeps purchases in a Room database through a DAO, as two sets: purchases not yet validated and
 * responses already validated by the server. Each DAO call runs inside withIoContext, and the DAO
 * is fetched again from DBProvider for every operation. refreshPurchases first moves any legacy
 * SharedPreferences JSON into Room and then deletes those keys, so the move happens only once.
 * Reads turn stored rows back into Purchase or ServerPurchaseResponse objects.
 */
package com.dormezo.billing.domain.impl

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.db.DBProvider
import com.dormezo.utils.AppDispatchers
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.BillingRepository
import unnamed.CrashlyticsHelper
import unnamed.Logger8
import unnamed.NotValidatedPurchase
import unnamed.PurchaseDao
import unnamed.PurchasesSnapshot
import unnamed.PurchaseStorageSnapshot
import unnamed.ValidatedPurchase

/**
 * Room-backed implementation of [BillingRepository], built on [PurchaseDao].
 *
 * [migrateFromPreferences] moves purchase data from the legacy SharedPreferences
 * JSON format into Room and removes the old SharedPreferences keys afterwards.
 */
@Singleton
public class PurchaseStorage @Inject constructor(private val context: Context) : BillingRepository {

    private val gson: Gson = Gson()
    private val appScope: ReusableAppScope = ReusableAppScope.create()
    private val dispatcher: CoroutineDispatcher = AppDispatchers.io.limitedParallelism(1)
    /**
     * The anonymous TypeToken subclasses keep the generic element type at runtime, so Gson builds
     * lists of Purchase or ServerPurchaseResponse objects rather than generic maps.
     */
    private val notValidatedPurchasesType: Type = object : TypeToken<ArrayList<Purchase>>() {}.type
    private val validatedPurchasesType: Type = object : TypeToken<ArrayList<ServerPurchaseResponse>>() {}.type

    override suspend fun refreshPurchases(): Unit = migrateFromPreferences()

    override suspend fun clearPurchases(): Unit {
        withIoContext {
            getDao().deleteNotValidated()
        }
        logOperation("removeAllNotValidatedPurchases")
    }

    override suspend fun storeServerPurchase(v: ServerPurchaseResponse): Unit {
        withIoContext {
            getDao().replaceValidatedItem(ValidatedPurchase.fromResponse(v))
        }
        logOperation("addValidatedPurchase")
    }

    override suspend fun insertPurchases(purchases: Collection<Purchase>): Unit {
        // An empty collection returns before any database work, so nothing is written or logged.
        if (purchases.isEmpty()) {
            return
        }

        val notValidated = purchases.map { NotValidatedPurchase.fromPurchase(it) }
        withIoContext {
            getDao().saveNewNotValidated(notValidated)
        }
        logOperation("addNotValidatedPurchases")
    }

    override suspend fun getPurchases(): List<Purchase> = withIoContext {
        getDao()
            .getNotValidatedPurchases()
            .map { it.toPurchase() }
    }

    override suspend fun hasPurchase(purchase: Purchase): Boolean {
        // Both sets come from one snapshot read, so the check sees one consistent view. The
        // validated set is checked first, and the not-validated set is checked only if nothing
        // matched. A match needs both the same productId and a stored context equal to the
        // purchase's dataContext, so the same product with another dataContext gives false.
        val snapshot: PurchasesSnapshot = withIoContext { getDao().getPurchaseSnapshot() }
        val foundInValidated = snapshot.validated.any {
            it.productId == purchase.productId && it.context == purchase.dataContext
        }

        return if (foundInValidated) {
            true
        } else {
            snapshot.notValidated.any {
                it.productId == purchase.productId && it.context == purchase.dataContext
            }
        }
    }

    override suspend fun storeServerPurchases(purchases: Collection<ServerPurchaseResponse>): Unit {
        // Unlike insertPurchases, an empty collection is not skipped and is still passed to
        // replaceValidated.
        val validated = purchases.map { ValidatedPurchase.fromResponse(it) }
        withIoContext {
            getDao().replaceValidated(validated)
        }
        logOperation("replaceValidatedPurchases")
    }

    override suspend fun upsertServerPurchase(v: ServerPurchaseResponse): Unit {
        withIoContext {
            // Matches rows on the response's productId and dataContext. Only the not-validated set
            // is changed here.
            getDao().deleteNotValidatedByProduct(v.productId, v.dataContext)
        }
        logOperation("removeNotValidatedPurchase")
    }

    override suspend fun getBillingState(): PurchaseStorageSnapshot = withIoContext {
        // One snapshot supplies both lists, so the returned state pairs not-validated and
        // validated data from the same read.
        val snapshot: PurchasesSnapshot = getDao().getPurchaseSnapshot()
        PurchaseStorageSnapshot(
            notValidated = snapshot.notValidated.map { it.toPurchase() },
            validated = snapshot.validated.map { it.toServerPurchaseResponse() },
        )
    }

    override suspend fun consumePurchase(purchase: Purchase): Unit {
        insertPurchases(listOf(purchase))
    }

    private fun getDao(): PurchaseDao = DBProvider
        .getInstance()
        .getPurchaseDao()

    private fun logOperation(@Suppress("UNUSED_PARAMETER") name: String) {
    }

    /**
     * Migrates purchase data from SharedPreferences to Room database.
     */
    public suspend fun migrateFromPreferences() {
        val prefs = context.getSharedPreferences("com_dormezo_purchases", Context.MODE_PRIVATE)

        // Migration runs only if either legacy key is present. Because both keys are removed
        // afterwards, later refreshPurchases calls do nothing here.
        if (prefs.contains("server_purchase") || prefs.contains("store_purchase")) {
            Logger8.log { "Migrating purchase data from SharedPreferences to Room" }

            // The key "server_purchase" holds the not-validated Purchase list, and
            // "store_purchase" holds the validated responses. Either result is null if its key is
            // missing or its JSON is corrupt.
            val notValidated = readList<Purchase>(prefs, "server_purchase", notValidatedPurchasesType, "not-validated purchases")
                ?.map { NotValidatedPurchase.fromPurchase(it) }
            val validated = readList<ServerPurchaseResponse>(prefs, "store_purchase", validatedPurchasesType, "validated purchases")
                ?.map { ValidatedPurchase.fromResponse(it) }

            withIoContext {
                getDao().saveAllPurchases(notValidated, validated)
            }
            // The keys are removed only after saveAllPurchases returns. If the write throws, the
            // keys stay and the migration runs again on the next call. commit writes
            // synchronously.
            prefs.edit()
                .remove("server_purchase")
                .remove("store_purchase")
                .commit()

            Logger8.log { "SharedPreferences purchase migration complete" }
        }
    }

    /**
     * Reads a JSON list stored under [key]; corrupted JSON is reported and the key removed.
     */
    private fun <T> readList(
        prefs: SharedPreferences,
        key: String,
        type: Type,
        label: String,
    ): ArrayList<T>? {
        // If the key is absent, null is returned without parsing.
        val json = prefs.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            CrashlyticsHelper.recordError("Corrupted $label JSON in SharedPreferences", e)
            prefs.edit().remove(key).commit()
            null
        }
    }

    public companion object
}

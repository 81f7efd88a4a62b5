package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.viewModelScope
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ContactMapper
import unnamed.ContactCache
import unnamed.DispatcherProvider

class WhiteListFragmentViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Reads the white list from the database as a flow on the IO dispatcher.
     *
     * - Maps database results to UI models
     * - Matches each phone to a local contact or a caller ID entry
     * - Emits the list in reversed order
     */
    @SuppressLint("MissingPermission")
    fun getWhiteList(): Flow<List<WhiteListItem>> = CallerIdDBManager.getWhiteList().map { whitelistEntities ->
        val items = whitelistEntities.map { entity ->
            // 1. Try the local contacts first
            val localContact = ContactCache.instance.findContactByPhone(entity.phone, true)

            // Local contacts take precedence. The caller ID database is queried only when there is
            // no local match, so a phone found in both shows the local record.
            val contactEntity = if (localContact != null) {
                localContact
            } else {
                // 2. If not found locally, try the caller ID database
                val callerIdEntity = CallerIdDBManager.getSearchContactEntityAsync(entity.phone)
                if (callerIdEntity != null) {
                    ContactMapper().toContact(callerIdEntity)
                } else {
                    // 3. Not found anywhere
                    null
                }
            }

            WhiteListItem(
                phone = entity.phone,
                name = entity.name,
                contactEntity = contactEntity
            )
        }
        // Reverses the order the database emits, so the last entry of each emission appears first.
        items.reversed()
    }.flowOn(DispatcherProvider.io())

    fun removePhone(phone: String) {
        // Returns before the removal finishes, and the work is cancelled if this view model is
        // cleared first.
        viewModelScope.launch {
            CallerIdDBManager.removeWhiteListPhoneNumberAsync(phone)
        }
    }

    sealed class WhiteListResult {
        data object Loading : WhiteListResult()
        class Success(val listItems: List<WhiteListEntity>?) : WhiteListResult()
    }
}

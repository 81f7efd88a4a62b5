/*
 * Loads contact data for a phone number, either once or as a flow, with isOutgoing defaulting to
 * false.
 */
package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.Flow

import com.dormezo.caller_id.ICEContact

interface ILoadContactDataUseCase {
    fun loadData(phoneNumber: String, isOutgoing: Boolean = false): Flow<ICEContact?>

    suspend fun load(phoneNumber: String, isOutgoing: Boolean = false): ICEContact?
}

package com.dormezo.caller_id.loader

import com.dormezo.caller_id.ICEContact
import kotlinx.coroutines.flow.Flow as Flow2

/**
 * Both methods default isOutgoing to false; loadData emits over time, load returns once.
 */
interface ILoadContactDataUseCase {
    fun loadData(phoneNumber: String, isOutgoing: Boolean = false): Flow2<ICEContact?>

    suspend fun load(phoneNumber: String, isOutgoing: Boolean = false): ICEContact?
}

/*
 * Represents each outcome of submitting a caller name: a success carrying what was granted, or an
 * input, rejection, queued or failure case.
 */
package com.dormezo.caller_id.add_caller_name.domain

import com.dormezo.billing.data.api.UnifiedProduct

sealed class SubmitCallerNameResult {
	data class Success(
		val grantedPurchases: List<UnifiedProduct>,
		val grantedGiftDays: Int,
	): SubmitCallerNameResult() {
		/**
		 * Checks only the purchases, so a result with no purchases but 7 gift days reports false.
		 */
		val giftGranted: Boolean
			get() = grantedPurchases.isNotEmpty()
	}
	data object InvalidPhone : SubmitCallerNameResult()
	data object InvalidName : SubmitCallerNameResult()
	data object TooShort : SubmitCallerNameResult()
	data class Rejected(val reason: String?) : SubmitCallerNameResult()
	data object Queued : SubmitCallerNameResult()
	data object ServerError : SubmitCallerNameResult()
	data object ConnectionError : SubmitCallerNameResult()
}

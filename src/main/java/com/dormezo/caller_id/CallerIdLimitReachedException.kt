/*
 * Reports that the caller ID search limit was reached, typed as a CancellationException.
 */
package com.dormezo.caller_id

import java.util.concurrent.CancellationException

class CallerIdLimitReachedException : CancellationException("Caller ID search limit reached (error 105)")

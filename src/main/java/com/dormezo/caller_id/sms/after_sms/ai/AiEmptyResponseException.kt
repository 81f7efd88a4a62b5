/*
 * Signals an empty SMS analysis response, as an IllegalStateException with a fixed message.
 */
package com.dormezo.caller_id.sms.after_sms.ai

internal class AiEmptyResponseException : IllegalStateException("Empty SMS analysis response")

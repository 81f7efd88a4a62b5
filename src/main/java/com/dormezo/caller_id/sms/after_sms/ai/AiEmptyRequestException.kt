/*
 * Signals an empty SMS body, as an IllegalArgumentException with a fixed message.
 */
package com.dormezo.caller_id.sms.after_sms.ai

internal class AiEmptyRequestException : IllegalArgumentException("SMS body is empty")

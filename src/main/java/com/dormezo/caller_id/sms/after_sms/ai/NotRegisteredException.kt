/*
 * Signals an unregistered user, as an IllegalStateException with a fixed message.
 */
package com.dormezo.caller_id.sms.after_sms.ai

internal class NotRegisteredException : IllegalStateException("User is not registered")

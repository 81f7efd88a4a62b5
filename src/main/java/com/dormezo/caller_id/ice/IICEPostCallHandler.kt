/*
 * Entry point for an already ended call, given its contact, direction, missed flag and duration.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact

interface IICEPostCallHandler
{
    fun onPostCall(contact: ICEContact, isIncoming: Boolean, isMissed: Boolean, callDuration: Long)
}

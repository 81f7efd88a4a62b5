/*
 * Blocks an incoming call's number on a background context. The number is parsed, then local and
 * remote contact data are fetched through an ICEContactStateHandler, and the handler is marked
 * blocked with fixed disconnect parameters. The result is cached under the normalized number
 * before it is acted on. For the disconnect method, the contact is copied into a SpamCallEntity, a
 * spam report is scheduled, the entity is stored, the handler state is persisted, and finally a
 * block event and notification go out.
 */
package com.dormezo.caller_id.loader

import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.events.BlockCallEvent
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.services.ICECallScreeningService
import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.withIoContext
import javax.inject.Inject
import unnamed.ContactMapper
import unnamed.PhoneHelper
import unnamed.BlockIncomingCallUseCase

class AppBlockIncomingCallUseCase @Inject constructor(
    val context: Context
) : BlockIncomingCallUseCase {

    private suspend fun block(phoneNumber: String) {
        // A number that PhoneHelper cannot parse ends the call silently: nothing is fetched,
        // cached or blocked.
        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumber) ?: return
        val result = getBlockingResult(phoneNumberEx, phoneNumber)
        // The cache key is the normalized form, not the raw input, so a lookup must normalize the
        // number the same way.
        IceDuringCallServiceDelegate.callerCache.put(phoneNumberEx.normalizedPhoneNumber, result)
        handleBlockingResult(result, phoneNumber)
    }

    /**
     * The local contact is fetched before the remote one and is only logged here; only the remote
     * contact goes into the result. The block params are always CUSTOM, DISCONNECT and
     * BLOCKED_NUMBER.
     */
    @WorkerThread
    private suspend fun getBlockingResult(phoneNumberEx: PhoneHelper.PhoneNumberEx, phoneNumber: String): ICECallScreeningService.BlockingResult {
        val iceContactStateHandler = ICEContactStateHandler(context, phoneNumberEx, phoneNumber, false)
        val localContact = iceContactStateHandler.fetchLocalContact()
        Debug.Log.v(TAG, "getBlockingResult: Got local contact: $localContact")
        val remoteContact = iceContactStateHandler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.INCOMING_CALL)

        val blockParams = Blocker.BlockParams(
            Blocker.BlockType.CUSTOM,
            Blocker.BlockMethod.DISCONNECT,
            Blocker.BlockReason.BLOCKED_NUMBER
        )
        // The handler is marked blocked before it goes into the result, so the later persist call
        // stores the blocked state.
        iceContactStateHandler.setBlocked(blockParams)
        return ICECallScreeningService.BlockingResult(blockParams, iceContactStateHandler, remoteContact)
    }

    private fun handleBlockingResult(blockingResult: ICECallScreeningService.BlockingResult,
                                     phoneNumberSrc: String) {
        // Results built by getBlockingResult always use DISCONNECT; any other method, or null
        // params, only gets an error log.
        when (blockingResult.blockParams?.blockMethod) {
            Blocker.BlockMethod.DISCONNECT -> {
                blockingResult.apply {
                    // Without a contact, the spam entity, report and database insert are skipped,
                    // but the handler state is still persisted.
                    if (contact != null) {
                        val contactMapper = ContactMapper()
                        val spamContact = SpamCallEntity()
                        contactMapper.copyFromContact(spamContact, contact)
                        contactMapper.copySocialNetworks(spamContact, contact)
                        contactMapper.copyGeoLocation(spamContact, contact)
                        contactMapper.copyPremiumMetadata(spamContact, contact)
                        // The report uses the phone number that the mapper copied from the
                        // contact, not the raw source number.
                        ReportSpamJobTask(spamContact.phoneNumber, true, null).schedule(App.instance)
                        CallerIdDBManager.addSpamPhone(spamContact)
                    }

                    iceContactStateHandler.persist()
                }

                BlockCallEvent().dispatch()
                Blocker.showBlockedPrivateNumberOrSpammerNotification(context, blockingResult.blockParams, blockingResult.contact, phoneNumberSrc)
            }
            else -> {
                Debug.Log.e(TAG, "handleBlockingResult: error : $blockingResult")
            }
        }
    }

    /**
     * withIoContext moves the network and database work off the caller's thread, in line with the
     * WorkerThread annotation on getBlockingResult.
     */
    override suspend fun execute(input: BlockIncomingCallUseCase.Param) {
        withIoContext {
            block(input.phoneNumber)
        }
    }

    companion object {
        private const val TAG = "AppSetPhoneNumbersBlockedUseCase"

        fun log(msg: String) {
            Debug.Log.v(TAG, "$TAG: $msg")
        }
    }
}

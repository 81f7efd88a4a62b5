/*
 * Fills gaps in the user's MeCard from a sign-in display name and profile picture URL.
 * prefillMeCard reads the current card on the IO context and keeps only the values the card lacks.
 * It then hands them to the writer on the main context, which edits the repository, saves through
 * the worker and notifies listeners. The reader, writer and pending-photo lookup are held in
 * function fields that default to the private methods below.
 */
package unnamed

import android.content.Context
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.MeCardSavingWorker
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import javax.inject.Inject

class MeCardPrefiller @Inject constructor(private val context: Context) {


    private var meCardWriter: (profilePictureUrl: String?, displayName: String?) -> Unit = ::writeMeCard
    private var profileImageUrlProvider: () -> String? = ::getProfileImageUrl
    private var meCardProvider: () -> MeCardEntity? = ::getCurrentMeCard

    private fun hasProfileImage(me: MeCardEntity): Boolean {
        // A photo counts as present if the card has an image URI or image id, or if a temporary
        // local photo path is still waiting to be saved.
        return !me.imageUri.isNullOrEmpty() || !me.imageId.isNullOrEmpty() || !profileImageUrlProvider().isNullOrEmpty()
    }

    // Fills in only the photo and first name that the MeCard does not have yet.
    suspend fun prefillMeCard(displayName: String?, profilePictureUrl: String?) {

        val me = withIoContext {
            meCardProvider()
        }

        // A null card means its state could not be read, so nothing is written rather than risking
        // overwriting real data.
        if (me == null) {
            logMessageOptions(LogTag.LOGIN) { "prefill skipped: MeCard state is unknown" }
            return
        }

        // A blank URL, or a card that already has a photo, gives null here, so the existing photo
        // is kept.
        val photoUrl = profilePictureUrl
            ?.takeIf { it.isNotBlank() && !hasProfileImage(me) }

        // Trimmed first, so "  Ann " becomes "Ann" and a whitespace-only name becomes empty and is
        // dropped; it is used only when the stored first name is null or blank.
        val safeDisplayName = displayName?.trim()?.takeIf {
            it.isNotEmpty() && me.firstName.isNullOrBlank()
        }

        // Returning here when both values are null avoids an edit-and-save cycle that would change
        // nothing.
        if (photoUrl == null && safeDisplayName == null) {
            return
        }
        withMainContext {
            meCardWriter(photoUrl, safeDisplayName)
        }
    }

    private fun writeMeCard(profilePictureUrl: String?, displayName: String?) {
        // The repository is put into edit state before either setter runs.
        MeCardRepository.prepareForEdit()

        if (profilePictureUrl != null) {
            MeCardRepository.setPhotoUrl(profilePictureUrl, SocialNetworkType.GOOGLE)
        }

        if (displayName != null) {
            MeCardRepository.setFirstName(displayName)
        }

        // Listeners are notified only when the save succeeds; a false result leaves them untouched
        // and just logs.
        if (MeCardSavingWorker.saveMeCard(context)) {
            MeCardManager.instance.notifyListenersOnMain()
        } else {
            logMessageOptions(LogTag.LOGIN) { "prefill not saved: another MeCard save is in progress" }
        }
    }

    companion object {
        private fun getCurrentMeCard(): MeCardEntity? = MeCardRepository.getMeCard(true)

        private fun getProfileImageUrl(): String? {
            return PrefsStore.meCardTempLocalPhotoFilePathForSaving
        }
    }
}

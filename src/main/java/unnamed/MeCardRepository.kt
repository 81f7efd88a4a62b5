package unnamed

import androidx.annotation.WorkerThread
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType

/**
 * The user's own card as the screens and the saving worker see it: the card being edited until it
 * is saved, otherwise MeCardManager's current card, and whether a save is running.
 */
object MeCardRepository {
    private val manager get() = MeCardManager.instance

    /**
     * Set by the worker for the whole of a save, and by startLocalSaving as soon as one is queued.
     */
    @Volatile
    var isLocalSavingLoading = false

    val isSaving: Boolean get() = isLocalSavingLoading

    @Volatile
    private var editedMeCard: MeCardEntity? = null

    /**
     * With forceByNet the current card is fetched from the server first (worker thread only);
     * without it the card in memory is returned at once.
     */
    fun getMeCard(forceByNet: Boolean): MeCardEntity? =
        editedMeCard ?: if (forceByNet) manager.fetchMyMeCard(true) else manager.getCurrentMeCard()

    /**
     * Starts an edit on the current card, or on a new one when there is none yet; the setters below
     * change it until it is saved.
     */
    fun prepareForEdit() {
        editedMeCard = manager.getCurrentMeCard() ?: MeCardEntity()
    }

    fun setPhotoUrl(photoUrl: String, source: SocialNetworkType) {
        val meCard = editedMeCard ?: return
        meCard.setImageUri(photoUrl, source.socialNetworkTypeStr)
        meCard.setImageId(photoUrl, source.socialNetworkTypeStr)
    }

    fun setFirstName(firstName: String) {
        editedMeCard?.setFirstName(firstName, SocialNetworkType.MECARD.socialNetworkTypeStr)
    }

    fun startLocalSaving() {
        isLocalSavingLoading = true
    }

    /**
     * Saves the card (stored, applied to the profile and uploaded by MeCardManager). The edit ends
     * when the save succeeds; on failure it is kept for the next try.
     */
    @WorkerThread
    fun saveMeCardLocally(): Boolean {
        val meCard = getMeCard(false) ?: return false
        val saved = manager.saveMeCard(meCard)
        if (saved) editedMeCard = null
        return saved
    }
}

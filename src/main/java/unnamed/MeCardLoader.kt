/*
 * Loader that fetches the me card from MeCardRepository off the main thread, passing true to
 * getMeCard.
 */
package unnamed

import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.entities.MeCardEntity

/**
 * Loader for fetching me card
 */
class MeCardLoader(context: Context) : AsyncLoaderBase<MeCardEntity>(context) {

    @WorkerThread
    override fun loadInBackground(): MeCardEntity? = MeCardRepository.getMeCard(true)
}

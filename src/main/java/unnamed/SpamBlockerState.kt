/*
 * Combines the hide and disable repositories into spam blocker checks.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpamBlockerState @Inject constructor(
    private val hideSpamBlockerRepository: HideSpamBlockerRepository,
    private val disableSpamBlockerRepository: DisableSpamBlockerRepository,
) : SpamBlockerChecker {

    override fun isHideSpamBlockerEnabled(): Boolean = hideSpamBlockerRepository.check()

    override fun isDisableSpamBlockerEnabled(): Boolean = disableSpamBlockerRepository.isEnabled()

    override fun isSpamBlockerDisabledByUser(): Boolean = disableSpamBlockerRepository.isConnected()

    /**
     * Active only when the blocker is neither hidden nor disabled by the user;
     * isDisableSpamBlockerEnabled plays no part here.
     */
    override fun isSpamBlockerActive(): Boolean =
        !isHideSpamBlockerEnabled() && !isSpamBlockerDisabledByUser()
}

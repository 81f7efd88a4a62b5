package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpamBlockerState @Inject constructor(
    private val hideSpamBlockerRepository: HideSpamBlockerRepository,
    private val disableSpamBlockerRepository: DisableSpamBlockerRepository,
) : SpamBlockerChecker {

    override fun isHidden(): Boolean = hideSpamBlockerRepository.check()

    override fun isSmsDisabled(): Boolean = disableSpamBlockerRepository.isEnabled()

    /**
     * Reads the repository's connection state, not its enabled flag.
     */
    override fun isDisabled(): Boolean = disableSpamBlockerRepository.isConnected()

    /**
     * Active only when the blocker is neither hidden nor disabled by the user; the disable-enabled
     * flag is not consulted.
     */
    override fun isActive(): Boolean =
        !isHidden() && !isDisabled()
}

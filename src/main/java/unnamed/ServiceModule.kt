package unnamed

import javax.inject.Singleton

class ServiceModule {

    /**
     * Each binding exposes the given implementation as the interface type, as a singleton.
     */
    @Singleton
    fun bindCallRecorder(impl: AfterSmsHandler2): CidSmsHandler = impl

    @Singleton
    fun bindDialerRepository(impl: SimCardStorage): SimCardRepository = impl

}

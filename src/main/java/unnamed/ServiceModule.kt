/*
 * A Dagger module that binds two concrete classes to the interfaces they are injected as, each
 * provided as a singleton.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ServiceModule {

    @Provides
    @Singleton
    fun bindCallRecorder(impl: AfterSmsHandler2): CidSmsHandler = impl

    @Provides
    @Singleton
    fun bindDialerRepository(impl: SimCardStorage): SimCardRepository = impl

}

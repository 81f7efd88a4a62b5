/*
 * Hilt module in the singleton component that exposes concrete controllers and delegates under
 * their interface types. Each interface resolves to one cached instance of its implementation.
 */
package unnamed

import com.dormezo.services.DuringCallServiceDelegate
import com.dormezo.services.IceDuringCallServiceDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides interfaces through their implementations
 */
@Module
@InstallIn(SingletonComponent::class)
object ImplBindingModule {
  /**
   * Dagger binds by return type, so the function name has no effect on which type is provided.
   */
  @Provides
  @Singleton
  fun bindStorage(impl: DuringCallController): ComponentLifecycle = impl

  @Provides
  @Singleton
  fun bindLogger(impl: DuringCallDefaultDialerDelegate): ItemListener = impl

  @Provides
  @Singleton
  fun bindAnalytics(impl: DuringCallDialogController): PhoneNumberChecker = impl

  @Provides
  @Singleton
  fun bindNetwork(impl: FloatingPhoneCallUiController): ConsentController = impl

  @Provides
  @Singleton
  fun bindDuringCallServiceDelegate(impl: DuringCallServiceDelegate): IceDuringCallServiceDelegate = impl
}

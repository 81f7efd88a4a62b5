package unnamed

import android.content.Context
import android.hardware.SensorManager
import android.os.PowerManager
import android.os.Vibrator
import com.bralero.call.master.dial.contacts.service.DialerInCallServiceDelegateImpl
import com.dormezo.caller_id.loader.IAppDialerInCallServiceDelegate
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The dialer's interfaces bound to their implementations: the in-call service delegate (the
 * dialer's own, and the app's caller-ID delegate it forwards to), the dialer settings, the
 * blocked-number and country whitelist look-ups, the proximity delay, and the system services the
 * call manager uses.
 */
@Module
abstract class DialerModule {
    @Binds
    abstract fun bindInCallDelegate(impl: DialerInCallServiceDelegateImpl): CallAudioStateListener

    @Binds
    @Named("External")
    abstract fun bindExternalInCallDelegate(impl: IAppDialerInCallServiceDelegate): CallAudioStateListener

    @Binds
    abstract fun bindSettingsRepository(impl: PreferencesSettingsStore): SettingsRepository2

    @Binds
    abstract fun bindBlockedNumbers(impl: BlockedNumberRepository): SpamNumberChecker

    @Binds
    abstract fun bindCountryWhitelist(impl: WhitelistCountryRepository): CountryCodeMatcher

    @Binds
    abstract fun bindProximityDelay(impl: ProximitySensorDelay): TimestampProvider2

    @Binds
    abstract fun bindAnswerMessages(impl: AnswerMessageRepository): AnswerMessageSource

    companion object {
        @Provides
        fun providePowerManager(context: Context): PowerManager = context.getSystemService(PowerManager::class.java)

        @Provides
        fun provideSensorManager(context: Context): SensorManager = context.getSystemService(SensorManager::class.java)

        @Provides
        fun provideVibrator(context: Context): Vibrator = context.getSystemService(Vibrator::class.java)
    }
}

package com.dormezo.syncmeapp

import android.content.ContentResolver
import android.content.Context
import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil
import com.dormezo.activities.main_activity.fragment_history.promo_banner.PromoBannerUtil
import com.dormezo.caller_id.full_screen_caller_id.theme.AppInCallBackgroundViewManager
import com.dormezo.caller_id.full_screen_caller_id.theme.IAppInCallBackgroundViewManager
import com.dormezo.caller_id.full_screen_caller_id.theme.IThemeChangedListener
import com.dormezo.caller_id.loader.AppBlockIncomingCallUseCase
import com.dormezo.caller_id.notifications.CidNotificationListenerDelegate
import com.dormezo.caller_id.notifications.ICidNotificationListenerDelegate
import com.dormezo.caller_id.notifications.voip.SMVoipCallStateManager
import com.dormezo.db.DBProvider
import com.dormezo.services.IceDuringCallServiceDelegate
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import unnamed.AfterCallSettings
import unnamed.BlockIncomingCallUseCase
import unnamed.CallBackgroundProvider
import unnamed.ColorStore
import unnamed.CompetitorCallerDao
import unnamed.ContactBlockChecker
import unnamed.Contact2
import unnamed.ContactInfoSource
import unnamed.ContactsRepositoryObserver
import unnamed.DialerCustomizationSelections
import unnamed.FloatingCallViewController
import unnamed.ObservableUseCase
import unnamed.PaletteCache
import unnamed.ProfileLinkProvider
import unnamed.ThemeTypeListener
import unnamed.VoipCallStateManager

/**
 * The interface bindings that the app's injected classes ask for: each interface gets the class of the app that
 * implements it.
 */
@Module
class InterfaceBindingsModule {

    @Provides
    internal fun inCallBackgroundViewManager(impl: AppInCallBackgroundViewManager): IAppInCallBackgroundViewManager = impl

    @Provides
    fun callBackgroundProvider(impl: IAppInCallBackgroundViewManager): CallBackgroundProvider = impl

    @Provides
    fun themeChangedListener(impl: IAppInCallBackgroundViewManager): IThemeChangedListener = impl

    @Provides
    fun afterCallSettings(impl: ContactBlockChecker): AfterCallSettings = impl

    @Provides
    fun competitorCallerDao(): CompetitorCallerDao = DBProvider.getInstance().getCompetitorCallerDao()

    /** The notification module's own formatter is used: the app supplies no external one. */
    @Provides
    fun profileLinkProvider(): ProfileLinkProvider = object : ProfileLinkProvider {
        override fun getProfileLink() = null
    }

    /** No external normalizer or fallback formatter either: the module's null-object ones are used. */
    @Provides
    @Named("External")
    fun externalContactInfoSource(): ContactInfoSource? = null

    @Provides
    fun contentResolver(context: Context): ContentResolver = context.contentResolver

    @Provides
    fun cidNotificationListenerDelegate(impl: CidNotificationListenerDelegate): ICidNotificationListenerDelegate = impl

    @Provides
    fun floatingCallViewController(impl: IceDuringCallServiceDelegate): FloatingCallViewController = impl

    @Provides
    fun promoBannerUtil(impl: PromoBannerUtil): IPromoBannerUtil = impl

    @Provides
    fun blockIncomingCallUseCase(impl: AppBlockIncomingCallUseCase): BlockIncomingCallUseCase = impl

    @Provides
    fun contactObserver(impl: ContactsRepositoryObserver): ObservableUseCase<Long, Contact2> = impl

    @Provides
    fun colorStore(impl: PaletteCache): ColorStore = impl

    @Provides
    fun voipCallStateManager(impl: SMVoipCallStateManager): VoipCallStateManager = impl

    @Provides
    @Singleton
    fun themeTypeListener(impl: DialerCustomizationSelections): ThemeTypeListener = impl
}

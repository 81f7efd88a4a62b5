/*
 * Shows a full-screen caller-ID view during a call and drives its avatar, title, subtitles, mute
 * button and touch blocking from caller data. Subclasses supply the root view and child views
 * through the abstract getters, which the base calls while it is being constructed, before any
 * subclass property has been initialized. Callers usually run bindInitialPhoneData first, then
 * bindPhoneCallerInformation once caller data arrives. The state they share is the photo-loading
 * thread, the isShowingContactPhoto flag, the volume-mode observer and the proximity listener.
 * releaseResources clears all of these and runs on detach, close, end call, answer call and
 * finalization.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.drawable.LayerDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.images.ContactImage
import kotlin.concurrent.thread
import unnamed.CallController

@UiThread
abstract class BaseDuringCallViewUi(inflater: LayoutInflater, parent: ViewGroup?, val isUsedJustForDemo:Boolean = false) {

    val context: Context = inflater.context
    /**
     * Property initializers run in declaration order, so rootView exists before the getters below
     * run and their implementations may look views up in it.
     */
    val rootView = prepareRootView(inflater, parent)

    //the views are fetched once from the implementation and reused
    private val avatarImageViewSwitcher = getAvatarImageViewSwitcher()
    private val muteButton = getMuteButton()
    private val muteImageView = getMuteImageView()
    private val duringCallBackgroundView = getDuringCallBackgroundView()

    /**
     * Set only when bindPhoneCallerInformation has information to show, so a call with no
     * information keeps the previous value.
     */
    open var isBigSpammer: Boolean = false
    open var title: String? = null

    @UiThread
    abstract fun getAvatarImageViewSwitcher(): ImageSwitcher

    @UiThread
    abstract fun getMuteButton(): View

    @UiThread
    abstract fun getMuteImageView(): ImageView

    @UiThread
    abstract fun getDuringCallBackgroundView(): DuringCallBackgroundView

    @UiThread
    abstract fun prepareRootView(inflater: LayoutInflater, parent: ViewGroup?): ViewGroup

    @UiThread
    abstract fun setSubtitles(animate:Boolean, timeBetweenAutoSwitchingInMs:Long, vararg charSequences: CharSequence)

    @UiThread
    abstract fun setBlockTouches(blockTouches:Boolean)

    /**
     * The most recently started photo loader; a new load or releaseResources interrupts it, and a
     * posted result is applied only while this field still points at the thread that produced it.
     */
    private var loadingContactImageThread:Thread? = null

    /**
     * Both muted modes show the volume_off icon and both unmuted modes show volume_on; any other
     * mode hides the button, and INVISIBLE keeps its layout space.
     */
    private val playerVolumeModeObserver = Observer<IDuringCallBackgroundView.PlayerVolumeMode> {
        when (it) {
            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED,
            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_PLAYING -> {
                muteButton.visibility = View.VISIBLE
                muteImageView.setImageResource(R.drawable.volume_off)
            }
            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED,
            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING -> {
                muteButton.visibility = View.VISIBLE
                muteImageView.setImageResource(R.drawable.volume_on)
            }
            else -> {
                muteButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fetched lazily and cached by setEnableProximityCheckToBlockTouch.
     */
    private var sensorManager: SensorManager? = null
    private var proximitySensorListener: SensorEventListener? = null

    /**
     * True while the last proximity reading was below the sensor's maximum range; the close button
     * ignores taps while it is true.
     */
    var isDeviceCloseToUser = false

    init {
        // Detaching from the window releases the observer, sensor listener and loader thread, so
        // they do not outlive the view.
        rootView.addOnAttachStateChangeListener(object:View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                releaseResources()
            }
        })

        rootView.systemUiVisibility = getRootViewSystemUiVisibility()
        // observeForever has no lifecycle owner, so removeObserver in releaseResources or
        // onGotThemeToShow is the only thing that stops these callbacks.
        duringCallBackgroundView.playerVolumeModeMutableLiveData.observeForever(playerVolumeModeObserver)
        duringCallBackgroundView.setImageResource(R.drawable.image_background)


        muteButton.setOnClickListener {
            duringCallBackgroundView.toggleMute()
        }

        // The factory builds the views the switcher swaps between, and it has to be set before any
        // setImage call on the switcher; each view fills the whole switcher.
        avatarImageViewSwitcher.setFactory {
            AppCompatImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }

        setEnableProximityCheckToBlockTouch(true)

        getCloseButton()?.setOnClickListener {
            // A tap that arrives while the phone is held against the face, for example a cheek
            // touch, is dropped.
            if (isDeviceCloseToUser) return@setOnClickListener

            Events.OnCloseFullScreenDuringCall().dispatch()
            releaseResources()
        }
    }

    @SuppressLint("CheckResult")
    @UiThread
    open fun bindInitialPhoneData(phoneToShow:String?) {
        // A null or blank number shows the private-number title with no subtitle change; otherwise
        // the number becomes the title and, outside demo mode, the identifying strings rotate
        // without animation at the default 1000 ms interval.
        if (phoneToShow.isNullOrBlank()) {
            title = context.getString(R.string.private_number)
        } else {
            title = phoneToShow

            if (!isUsedJustForDemo) {
                val textArray = context.resources.getStringArray(R.array.full_screen_caller_id__identifying_number_)
                setSubtitles(false, *textArray)
            }
        }
    }

    @UiThread
    open fun bindPhoneCallerInformation(phoneCallerInformation: PhoneCallerInformation, phoneToShow:String?) {
        // hasInformationToShow is true for local data or a non-blank name, so remote data without
        // a name counts as no information.
        val gotInformationToShow = phoneCallerInformation.hasInformationToShow()
        if (gotInformationToShow) {
            isBigSpammer = (phoneCallerInformation.isFraud || phoneCallerInformation.isBigSpammer)
        }

        bindAvatarView(gotInformationToShow, phoneCallerInformation)
        bindTitleAndSubtitles(gotInformationToShow, phoneCallerInformation, phoneToShow)
    }

    @UiThread
    @SuppressLint("MissingPermission")
    open fun bindAvatarView(gotInformationToShow:Boolean, phoneCallerInformation: PhoneCallerInformation) {
        if (!gotInformationToShow) {
            return
        }
        // Demo mode never reaches the real lookup; it layers the demo picture under the circular
        // frame, and only when a customized theme is in use.
        if(isUsedJustForDemo){
            if (FullScreenCallerIdResourcesManager.isUsingCustomizedTheme) {
                avatarImageViewSwitcher.setImageDrawable(
                        LayerDrawable(arrayOf(FullScreenCallerIdUtils.getCircularDrawable(context, BitmapFactory.decodeResource(context.resources, R.drawable.incoming_call_pic_demo)),
                                AppCompatResources.getDrawable(context, R.drawable.full_screen_caller_id__contact_circular_frame))))
            }
            return
        }

        val personName = phoneCallerInformation.personName?.trim()
        val photoUrl = phoneCallerInformation.photoUrl
        val addressBookContactKey = phoneCallerInformation.addressBookContactKey

        // A photo can come from either source, for example a null URL with a non-blank contact key
        // still gives true.
        val hasPhoto = !(photoUrl.isNullOrBlank() && addressBookContactKey.isNullOrBlank())
        val fraud = phoneCallerInformation.isFraud
        val bigSpammer = phoneCallerInformation.isBigSpammer
        // Fraud and big spammer both show the shield with no background and clear
        // isShowingContactPhoto, so a later bind draws the letter placeholder again.
        if (fraud) {
            avatarImageViewSwitcher.setImageResource(R.drawable.ic_shiled)
            avatarImageViewSwitcher.currentImageView().background = null
            isShowingContactPhoto = false
            return
        }
        if (bigSpammer) {
            avatarImageViewSwitcher.setImageResource(R.drawable.ic_shiled)
            avatarImageViewSwitcher.currentImageView().background = null
            isShowingContactPhoto = false
            return
        }
        // The placeholder is drawn only when no contact photo is showing, so binding again does
        // not cover a photo that has already loaded; a name trimmed to "Mia" gives "M", and a
        // blank name clears the image.
        if (!isShowingContactPhoto) {
            //set first letter avatar
            val firstLetter = if (personName.isNullOrBlank()) null else personName[0]
            if (firstLetter != null) {
                avatarImageViewSwitcher.setImageDrawable(TextDrawable(context, firstLetter.toString(), R.drawable.ic_spinner_theme, 0.5f))
            } else {
                avatarImageViewSwitcher.setImageDrawable(null)
            }
            //remove circular background
            avatarImageViewSwitcher.currentImageView().background = null
        }
        if (hasPhoto) {
            if(isUsedJustForDemo){
                val bitmap = AppCompatResources.getDrawable(context, R.drawable.incoming_call_pic_demo)!!.let { FullScreenCallerIdUtils.convertDrawableToBitmap(it) }
                setBitmapToAvatarView(bitmap)
                return
            }

            // Interrupting the previous loader makes its result get dropped, either before posting
            // or in the posted check.
            loadingContactImageThread?.interrupt()

            // Size and handler are taken on the UI thread; the handler is bound to the main looper
            // so the bitmap is applied on the UI thread.
            val imageSize = getAvatarImageSize()
            val handler = Handler(Looper.getMainLooper())

            loadingContactImageThread = thread {
                val bitmap = ContactImage.getPrimaryProfileImage(
                        addressBookContactKey,
                        photoUrl,
                        imageWidth = imageSize,
                        imageHeight = imageSize
                )
                if(Thread.currentThread().isInterrupted){
                    return@thread
                }

                // A newer load replaces the field, and a thread that has already ended may not
                // keep a later interrupt, so both are checked.
                val loaderThread = Thread.currentThread()
                handler.post {
                    // The result is also skipped when the view has left the window or the load
                    // returned no bitmap, in which case the placeholder stays.
                    if(loadingContactImageThread === loaderThread && !loaderThread.isInterrupted && rootView.isAttachedToWindow && bitmap != null){
                        setBitmapToAvatarView(bitmap)
                    }
                }
            }
        }
    }

    @UiThread
    open fun bindTitleAndSubtitles(gotInformationToShow:Boolean, phoneCallerInformation: PhoneCallerInformation, phoneToShow: String?) {
        if (!gotInformationToShow) {
            //no information to show, show basic message depending on having internet or not
            @Suppress("DEPRECATION")
            if (phoneCallerInformation.isLocalData || PhoneUtil.isInternetOn(context)) {
                setSubtitles(true, "")
            } else {
                setSubtitles(true, context.getString(R.string.no_internet_connection_toast))
            }
        } else {
            val desc = phoneCallerInformation.address?.trim()
            val personName = phoneCallerInformation.personName?.trim()

            // With no name, the number becomes the title and the address the subtitle; with a name
            // but no address, the name is the title and the number the subtitle; with both, the
            // number and address alternate every 2000 ms. The last two cases throw if phoneToShow
            // is null.
            when {
                personName.isNullOrBlank() -> {//user dont have name saved in our db, just show phone number and description
                    title = phoneToShow

                    //show phone number and description
                    setSubtitles(true, desc ?: "")
                }
                desc.isNullOrBlank() -> {//user doesnt have description, show only person name but as title and also show the phone number
                    title = personName

                    //show the phone number
                    setSubtitles(true, phoneToShow!!)
                }
                else -> {//user have name and description
                    title = personName

                    // show phone number and then the description
                    setSubtitles(true, 2000L, phoneToShow!!, desc)
                }
            }
        }
    }

    /**
     * The loader uses this pixel size for both width and height.
     */
    open fun getAvatarImageSize(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.full_screen_call__avatar_size)
    }

    open fun getRootViewSystemUiVisibility() = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    open fun getRootViewLayoutParamsForDuringCall(): WindowManager.LayoutParams {

        // Before Android O the older system-error type is used. The window takes no focus, lets
        // touches outside it through, and shows above the lock screen.
        val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

        val flags =  (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

        return WindowManager.LayoutParams(windowType, flags, PixelFormat.OPAQUE)
                .apply {
                    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                }
    }

    @UiThread
    open fun releaseResources() {
        loadingContactImageThread?.interrupt()
        setEnableProximityCheckToBlockTouch(false)
        duringCallBackgroundView.playerVolumeModeMutableLiveData.removeObserver(playerVolumeModeObserver)
    }

    @UiThread
    open fun getCloseButton():View? = null

    /**
     * finalize runs on the finalizer thread, so the release is posted to the main looper because
     * releaseResources must run on the UI thread.
     */
    fun finalize() {
        Handler(Looper.getMainLooper()).post {
            releaseResources()
        }
    }

    @UiThread
    open fun isAllowedToBeShown():Boolean {
        return true
    }

    fun onGotThemeToShow(theme: Theme) {
        // Only remote themes are handled; the downloaded file is passed keyed by its type, or an
        // empty map if there is no local file. The themed background then stops driving the mute
        // button and the button stays hidden.
        if (theme is RemoteTheme) {
            val full = theme.full
            val deviceFilePath = full.deviceFilePath
            val map = if (deviceFilePath != null) hashMapOf(full.type to deviceFilePath) else hashMapOf()
            duringCallBackgroundView.loadContent(map)
            duringCallBackgroundView.playerVolumeModeMutableLiveData.removeObserver(playerVolumeModeObserver)
            muteButton.visibility = View.INVISIBLE
            if (!isUsedJustForDemo) {
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.SHOWING_CALLER_ID_THEME_DURING_CALL)
            }
        }
    }

    @UiThread
    fun endCall() {
        // Analytics is recorded even in demo mode, but only a real call is ended; the end-call
        // event is dispatched before the close event.
        FireBaseAnalytics.trackCallerIdThemeEvent(FireBaseAnalytics.CallerIdThemeEvent.USER_REQUESTED_TO_REJECT_CALL)

        if(!isUsedJustForDemo){
            CallController.endCall(context)
        }

        Events.OnRequestedToEndCall().dispatch()
        Events.OnCloseFullScreenDuringCall().dispatch()

        releaseResources()
    }

    @UiThread
    open fun answerCall(){
        FireBaseAnalytics.trackCallerIdThemeEvent(FireBaseAnalytics.CallerIdThemeEvent.USER_REQUESTED_TO_ANSWER_CALL)

        if(!isUsedJustForDemo){
            CallController.answerCall(context)
        }

        Events.OnCloseFullScreenDuringCall().dispatch()
        releaseResources()
    }

    /**
     * True after a contact photo is set and false after the shield is shown; bindAvatarView reads
     * it to decide whether to draw the letter placeholder.
     */
    private var isShowingContactPhoto = false

    private fun setBitmapToAvatarView(bitmap:Bitmap){
        avatarImageViewSwitcher.setImageDrawable(FullScreenCallerIdUtils.getCircularDrawable(context, bitmap))
        avatarImageViewSwitcher.currentImageView().setBackgroundResource(R.drawable.full_screen_caller_id__contact_circular_frame)

        // A 4 dp padding is converted to pixels; for example density 2.0 gives 8 px, and 2.75
        // gives 11 px after truncation.
        val actualImagePaddingPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        avatarImageViewSwitcher.currentImageView().setPaddingRelative(actualImagePaddingPixel, actualImagePaddingPixel, actualImagePaddingPixel, actualImagePaddingPixel)

        isShowingContactPhoto = true
    }

    @UiThread
    fun setEnableProximityCheckToBlockTouch(enable: Boolean) {
        // The service comes from the application context and is cached on the first call; the !!
        // throws if the system has no sensor service.
        val sensorManager = sensorManager ?: ContextCompat.getSystemService(context.applicationContext, SensorManager::class.java)!!.also {
            sensorManager = it
        }
        val listener = proximitySensorListener

        if (enable) {
            // A listener is registered at most once; on a device with no proximity sensor no
            // listener exists and touches are never blocked.
            if (listener == null) {
                val proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                if (proximitySensor != null) {
                    proximitySensorListener = object : SensorEventListener {
                        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
                        override fun onSensorChanged(sensorEvent: SensorEvent?) {
                            // With a maximum range of 5.0, a reading of 0 counts as near and
                            // blocks touches, while a reading of 5.0 counts as far.
                            isDeviceCloseToUser = sensorEvent!!.values[0] < proximitySensor.maximumRange
                            setBlockTouches(isDeviceCloseToUser)
                        }
                    }.also { sensorManager.registerListener(it, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL) }
                }
            }
        } else if (listener != null) {
            // The flag is reset so the close button works again once the check is off.
            isDeviceCloseToUser = false
            try {
                sensorManager.unregisterListener(listener)
            } catch (e: NullPointerException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FireBaseAnalytics.trackException("BaseDuringCallViewUi - NPE - unregisterListener -listener==null?:" + (listener == null) + " manager==null?" + (sensorManager == null), e)
                }
            }

            proximitySensorListener = null
        }
    }

    /**
     * Uses a 1000 ms interval between subtitles.
     */
    fun setSubtitles(animate:Boolean, vararg charSequences: CharSequence){
        setSubtitles(animate, 1000L, *charSequences)
    }

    /**
     * A mutable holder filled by the caller; every field defaults to empty, and it starts as local
     * data.
     */
    class PhoneCallerInformation {
        var address: String? = null
        var addressBookContactKey: String? = null
        var personName: String? = null
        var photoUrl: String? = null
        var isFraud: Boolean = false
        var isBigSpammer: Boolean = false
        var numberOfSpamReports = 0

        /**
         * Indicates that the information came from local data and not from the internet.
         */
        var isLocalData = true

        /**
         * For example, remote data with a name of "  " returns false, while local data returns
         * true even with no name.
         */
        fun hasInformationToShow(): Boolean{
            return isLocalData || !personName.isNullOrBlank()//local data is valid even if name is null or blank.
        }
    }
}

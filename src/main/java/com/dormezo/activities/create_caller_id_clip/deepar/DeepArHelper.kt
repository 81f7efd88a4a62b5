package com.dormezo.activities.create_caller_id_clip.deepar

import ai.deepar.ar.DeepAR
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger

/**
 * Shows the camera on [surfaceView] while the activity is resumed, with the effects chosen through [deepAr], takes
 * screenshots of it and records it (with the microphone when asked) to a file. Everything runs and reports to
 * [callbacks] on the main thread.
 */
class DeepArHelper(
    activity: Activity,
    licenseKey: String?,
    private val surfaceView: SurfaceView,
    private val callbacks: DeepArCallbacks
) : SurfaceHolder.Callback, DefaultLifecycleObserver {

    val deepAr = DeepAR(activity)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var facing = CameraCharacteristics.LENS_FACING_FRONT
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var recorder: MediaRecorder? = null
    private var previewSize: Size? = null
    private var sensorOrientation = 0
    private var hasSurface = false
    private var isResumed = false
    private var isInitialized = false
    private var recordingWithAudio = false

    init {
        surfaceView.holder.addCallback(this)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    fun isRecordingWithAudio() = recordingWithAudio

    override fun surfaceCreated(holder: SurfaceHolder) {
        hasSurface = true
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
        closeCamera()
    }

    override fun onResume(owner: LifecycleOwner) {
        isResumed = true
        openCamera()
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
        stopRecording()
        closeCamera()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        if (!hasSurface || !isResumed || camera != null) return
        try {
            val cameraIds = cameraManager.cameraIdList
            val cameraId = cameraIds.firstOrNull { cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
                ?: cameraIds.firstOrNull() ?: return
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val size = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(SurfaceHolder::class.java)
                ?.filter { it.width <= MAX_VIDEO_WIDTH && it.height <= MAX_VIDEO_HEIGHT }
                ?.maxByOrNull { it.width * it.height }
                ?: Size(MAX_VIDEO_WIDTH, MAX_VIDEO_HEIGHT)
            previewSize = size
            surfaceView.holder.setFixedSize(size.width, size.height)
            cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    if (!isResumed || !hasSurface) {
                        device.close()
                        return
                    }
                    camera = device
                    startSession(null) {}
                }

                override fun onDisconnected(device: CameraDevice) {
                    device.close()
                    if (camera == device) camera = null
                }

                override fun onError(device: CameraDevice, error: Int) {
                    Logger.log("DeepArHelper: camera error %d", error)
                    device.close()
                    if (camera == device) camera = null
                }
            }, mainHandler)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    private fun closeCamera() {
        session?.close()
        session = null
        camera?.close()
        camera = null
    }

    /** Shows the camera on the surface, and also sends it to [recorderSurface] when given. */
    private fun startSession(recorderSurface: Surface?, onStarted: () -> Unit) {
        val device = camera ?: return
        session?.close()
        session = null
        val targets = listOfNotNull(surfaceView.holder.surface, recorderSurface)
        try {
            device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(captureSession: CameraCaptureSession) {
                    if (camera != device) return
                    session = captureSession
                    try {
                        val template = if (recorderSurface != null) CameraDevice.TEMPLATE_RECORD else CameraDevice.TEMPLATE_PREVIEW
                        val request = device.createCaptureRequest(template).apply { targets.forEach { addTarget(it) } }.build()
                        captureSession.setRepeatingRequest(request, null, mainHandler)
                    } catch (e: Exception) {
                        Logger.log(e)
                        if (recorderSurface != null) failRecording()
                        return
                    }
                    if (!isInitialized) {
                        isInitialized = true
                        callbacks.initialized()
                    }
                    onStarted()
                }

                override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                    if (recorderSurface != null) failRecording()
                }
            }, mainHandler)
        } catch (e: Exception) {
            Logger.log(e)
            if (recorderSurface != null) failRecording()
        }
    }

    fun takeScreenshot() {
        if (!surfaceView.holder.surface.isValid || surfaceView.width == 0 || surfaceView.height == 0) return
        val screenshot = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(surfaceView, screenshot, { result ->
            if (result == PixelCopy.SUCCESS) callbacks.screenshotTaken(screenshot)
            else Logger.log("DeepArHelper: screenshot failed with %d", result)
        }, mainHandler)
    }

    fun startRecording(filePath: String, withAudio: Boolean) {
        val size = previewSize
        if (camera == null || size == null || recorder != null) {
            callbacks.videoRecordingFailed()
            return
        }
        recordingWithAudio = withAudio
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder()
        try {
            if (withAudio) mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setOutputFile(filePath)
            mediaRecorder.setVideoEncodingBitRate(VIDEO_BIT_RATE)
            mediaRecorder.setVideoFrameRate(VIDEO_FRAME_RATE)
            mediaRecorder.setVideoSize(size.width, size.height)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            if (withAudio) mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOrientationHint(sensorOrientation)
            mediaRecorder.prepare()
        } catch (e: Exception) {
            Logger.log(e)
            mediaRecorder.release()
            callbacks.videoRecordingFailed()
            return
        }
        recorder = mediaRecorder
        startSession(mediaRecorder.surface) {
            try {
                mediaRecorder.start()
                callbacks.videoRecordingStarted()
            } catch (e: Exception) {
                Logger.log(e)
                failRecording()
            }
        }
    }

    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        recorder = null
        val stopped = try {
            mediaRecorder.stop()
            true
        } catch (e: Exception) {
            Logger.log(e)
            false
        }
        mediaRecorder.release()
        startSession(null) {}
        if (stopped) callbacks.videoRecordingFinished() else callbacks.videoRecordingFailed()
    }

    private fun failRecording() {
        recorder?.release()
        recorder = null
        startSession(null) {}
        callbacks.videoRecordingFailed()
    }

    /** Switches between the front and the back camera; not while recording. */
    fun switchCamera() {
        if (recorder != null) return
        facing = if (facing == CameraCharacteristics.LENS_FACING_FRONT) CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT
        closeCamera()
        openCamera()
    }

    private companion object {
        const val MAX_VIDEO_WIDTH = 1280
        const val MAX_VIDEO_HEIGHT = 720
        const val VIDEO_BIT_RATE = 4_000_000
        const val VIDEO_FRAME_RATE = 30
    }
}

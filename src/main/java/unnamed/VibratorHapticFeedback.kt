/*
 * Gives haptic feedback for three state callbacks: entering state A cancels any vibration, and
 * states B and C play short effects. The predefined effects are built once, at construction, on
 * API 29 and above. Older devices get a 10 ms one-shot on API 26–28, or the legacy duration-only
 * vibrate below that.
 */
package unnamed

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import javax.inject.Inject

class VibratorHapticFeedback @Inject constructor(
    private val vibrator: Vibrator,
) : StateCallbacks {

    /**
     * Null below API 29, where predefined effects don't exist; onStateC reads it only on API 29
     * and above.
     */
    private val tickEffect: VibrationEffect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
    } else {
        null
    }

    /**
     * Used by state B and, like the tick, read only on API 29 and above.
     */
    private val clickEffect: VibrationEffect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
    } else {
        null
    }

    private val heavyClickEffect: VibrationEffect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
    } else {
        null
    }

    @Suppress("Deprecation")
    private val waveformEffect: VibrationEffect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        VibrationEffect.createWaveform(
            /* timings = */
            longArrayOf(0, 500, 1000),
            /* repeat = */
            0
        )
    } else {
        null
    }

    override fun onStateA() {
        vibrator.cancel() // Enter state A -> stop vibrations
    }

    override fun onStateB() {
        when {
            // The let handles the nullable field, though on this branch it is always non-null.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                clickEffect?.let {
                    vibrator.vibrate(it) // Enter state B -> perform click vibration effect
                }
            }
            // API 26–28 fallback: 10 ms at amplitude 150, within the 1–255 range.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        /* milliseconds = */
                        10,
                        /* amplitude = */
                        150
                    )
                )
            }
            else -> {
                // Below API 26 only a duration can be given, so the device's default strength
                // applies.
                @Suppress("Deprecation")
                vibrator.vibrate(10)
            }
        }
    }

    override fun onStateC() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                tickEffect?.let {
                    vibrator.vibrate(it) // Enter state C -> perform tick vibration effect
                }
            }
            // Same one-shot as state B, so C and B feel alike on API 26–28.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        /* milliseconds = */
                        10,
                        /* amplitude = */
                        150
                    )
                )
            }
            else -> {
                @Suppress("Deprecation")
                vibrator.vibrate(10)
            }
        }
    }
}

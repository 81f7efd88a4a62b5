/*
 * Holds the settings for recording call audio: audio source, channel count, output format,
 * encoder, speaker handling and a delay before an outgoing call is recorded. Instances cross
 * component boundaries as a Parcelable. writeToParcel and
 * RecordingConfigurationCreator.createFromParcel must keep the same field order and types: the
 * source's name as a string, six ints, then one long. equals and hashCode cover the same eight
 * properties, so configurations with equal values compare and hash alike.
 */
package me.sync.phone_call_recording_library.core

import android.os.Parcel
import android.os.Parcelable
import unnamed.AudioSource

/**
 * Every parameter has a default, so RecordingConfiguration() gives the VOICE_CALL source, 0
 * channels, output format 2, encoder 3, speaker on and noise suppression changes off, max volume
 * on, and a 1000 ms delay; the suppression keeps lint quiet about these literals.
 */
@Suppress("MagicNumber")
class RecordingConfiguration(
    val audioSource: AudioSource = DEFAULT_AUDIO_SOURCE,
    val audioChannelsCount: Int = 0,
    val outputFormat: Int = 2,
    val audioEncoder: Int = 3,
    val autoTurnOnSpeaker: Boolean = false,
    val disableNoiseSuppressionWhenUsingSpeaker: Boolean = false,
    val useMaxPhoneVolumeWhenUsingSpeaker: Boolean = true,
    val delayBeforeRecordingOfOutgoingCallInMs: Long = 1000,
) : Parcelable {

    /**
     * 0 says the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordingConfiguration> = RecordingConfigurationCreator()

        /**
         * Also used as the constructor's default audioSource.
         */
        @JvmField
        val DEFAULT_AUDIO_SOURCE: AudioSource = AudioSource.VOICE_CALL
    }

    /**
     * Compares every property one by one and returns at the first one that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordingConfiguration) return false
        if (audioSource != other.audioSource) return false
        if (audioChannelsCount != other.audioChannelsCount) return false
        if (outputFormat != other.outputFormat) return false
        if (audioEncoder != other.audioEncoder) return false
        if (autoTurnOnSpeaker != other.autoTurnOnSpeaker) return false
        if (disableNoiseSuppressionWhenUsingSpeaker != other.disableNoiseSuppressionWhenUsingSpeaker) return false
        if (useMaxPhoneVolumeWhenUsingSpeaker != other.useMaxPhoneVolumeWhenUsingSpeaker) return false
        if (delayBeforeRecordingOfOutgoingCallInMs != other.delayBeforeRecordingOfOutgoingCallInMs) return false
        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same properties equals checks, so equal objects
     * always hash the same.
     */
    override fun hashCode(): Int {
        var result = audioSource.hashCode()
        result = 31 * result + audioChannelsCount.hashCode()
        result = 31 * result + outputFormat.hashCode()
        result = 31 * result + audioEncoder.hashCode()
        result = 31 * result + autoTurnOnSpeaker.hashCode()
        result = 31 * result + disableNoiseSuppressionWhenUsingSpeaker.hashCode()
        result = 31 * result + useMaxPhoneVolumeWhenUsingSpeaker.hashCode()
        result = 31 * result + delayBeforeRecordingOfOutgoingCallInMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecordingConfiguration(" +
                "audioSource=$audioSource, " +
                "audioChannelsCount=$audioChannelsCount, " +
                "outputFormat=$outputFormat, " +
                "audioEncoder=$audioEncoder, " +
                "autoTurnOnSpeaker=$autoTurnOnSpeaker, " +
                "disableNoiseSuppressionWhenUsingSpeaker=$disableNoiseSuppressionWhenUsingSpeaker, " +
                "useMaxPhoneVolumeWhenUsingSpeaker=$useMaxPhoneVolumeWhenUsingSpeaker, " +
                "delayBeforeRecordingOfOutgoingCallInMs=$delayBeforeRecordingOfOutgoingCallInMs" +
                ")"
    }

    /**
     * Booleans are written as ints 1 or 0, and flags are ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(audioSource.name)
            writeInt(audioChannelsCount)
            writeInt(outputFormat)
            writeInt(audioEncoder)
            writeInt(if (autoTurnOnSpeaker) 1 else 0)
            writeInt(if (disableNoiseSuppressionWhenUsingSpeaker) 1 else 0)
            writeInt(if (useMaxPhoneVolumeWhenUsingSpeaker) 1 else 0)
            writeLong(delayBeforeRecordingOfOutgoingCallInMs)
        }
    }

    class RecordingConfigurationCreator : Parcelable.Creator<RecordingConfiguration> {
        /**
         * Reads fields in the exact order writeToParcel wrote them. A null name fails the String
         * cast, and valueOf throws if the name is not an AudioSource constant. Any nonzero int
         * reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) =
            RecordingConfiguration(
                audioSource = AudioSource.valueOf(parcel.readString() as String),
                audioChannelsCount = parcel.readInt(),
                outputFormat = parcel.readInt(),
                audioEncoder = parcel.readInt(),
                autoTurnOnSpeaker = parcel.readInt() != 0,
                disableNoiseSuppressionWhenUsingSpeaker = parcel.readInt() != 0,
                useMaxPhoneVolumeWhenUsingSpeaker = parcel.readInt() != 0,
                delayBeforeRecordingOfOutgoingCallInMs = parcel.readLong(),
            )

        /**
         * Returns a null-filled array for Parcel to fill when it reads an array of configurations.
         */
        override fun newArray(size: Int): Array<RecordingConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

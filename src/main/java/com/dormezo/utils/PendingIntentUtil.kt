/*
 * Converts objects to byte arrays and back, either by Android Parcel marshalling or by Java object
 * serialization. Each Parcel path takes a pooled Parcel and recycles it once the bytes or object
 * are out, while the serialization paths return null when I/O or class lookup fails.
 */
package com.dormezo.utils

import android.os.Parcel
import android.os.Parcelable
import unnamed.FileDownloader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object PendingIntentUtil {

    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes: ByteArray = parcel.marshall()
        parcel.recycle()

        return bytes
    }

    fun marshallSerializable(serializable: Serializable): ByteArray? {
        val outputStream = ByteArrayOutputStream()
        try {
            ObjectOutputStream(outputStream).apply {
                writeObject(serializable)
                // flush moves data buffered inside ObjectOutputStream into outputStream before
                // toByteArray reads it.
                flush()
            }

            return outputStream.toByteArray() // this contains the object in byte array format
        } catch (e: IOException) {
            return null
        } finally {
            FileDownloader.closeQuietly(outputStream)
        }
    }

    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0) // rewind so reading starts at the beginning
        // The creator must read fields in the order writeToParcel wrote them, so the bytes should
        // come from marshall of the same type.
        val result = creator.createFromParcel(parcel)
        parcel.recycle()

        return result
    }

    fun <T> unmarshallSerializable(bytes: ByteArray?): T? {
        // Accepting null lets the null from a failed marshallSerializable pass straight through.
        if (bytes == null) return null

        var objectInputStream: ObjectInputStream? = null
        var obj: T?
        try {
            objectInputStream = ObjectInputStream(ByteArrayInputStream(bytes))
            // With T erased the cast is unchecked, so a wrong type shows up later at the caller.
            obj = objectInputStream.readObject() as T?
        } catch (e: ClassNotFoundException) {
            obj = null
            e.printStackTrace()
        } catch (e: IOException) {
            obj = null
            e.printStackTrace()
        } finally {
            FileDownloader.closeQuietly(objectInputStream)
        }

        return obj
    }

}

/*
 * Encrypts outgoing request bodies with a fresh AES-128 CBC key and IV, and decrypts the matching
 * response with that same key. The AES key is wrapped with the RSA public key, given as Base64
 * X.509 text, and sent in the header named by encryptionHeaderKey. Key and IV live in thread
 * locals, so decrypt only works on the thread that last called encryptMessage, and each later
 * encryptMessage call on that thread replaces them.
 */
package com.dormezo.web_services.retrofit

import android.annotation.SuppressLint
import android.os.Build
import android.util.Base64
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import okhttp3.Response
import unnamed.LogTag
import unnamed.log

class Encryptor(private val key: String,
                private val encryptionHeaderKey: String,
                private val decryptionHeaderKey: String) {

    /**
     * Set by encryptMessage and read by decrypt; empty on a thread that never encrypted.
     */
    private val threadLocalSecretKey = ThreadLocal<SecretKey>()
    private val threadLocalIvParameterSpec = ThreadLocal<IvParameterSpec>()

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
            InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
            NoSuchPaddingException::class)
    private fun encryptAESKeyWithRSA(aes: ByteArray): ByteArray {
        val publicBytes = Base64.decode(key.toByteArray(), Base64.DEFAULT)
        log(LogTag.LOGIN, { "encryptAESKeyWithRSA public key $key" })
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(publicBytes))
        // Before Android P the Bouncy Castle provider is named explicitly; from P on the default
        // provider is chosen.
        val cipherRSA: Cipher =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Cipher.getInstance("RSA/NONE/OAEPWithSHA256AndMGF1Padding")
                } else {
                    Cipher.getInstance("RSA/NONE/OAEPWithSHA256AndMGF1Padding", "BC")
                }
        cipherRSA.init(Cipher.ENCRYPT_MODE, pubKey)
        return cipherRSA.doFinal(aes, 0, aes.size)
    }

    fun decrypt(bodyBytes: ByteArray, response: Response): ByteArray? {
        // Only responses whose decryptionHeaderKey header is exactly "true" are decrypted; all
        // others come back unchanged.
        return if (response.header(decryptionHeaderKey) == "true") {
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                val secretKey = threadLocalSecretKey.get()
                val iv = threadLocalIvParameterSpec.get()
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
                cipher.doFinal(bodyBytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            bodyBytes
        }
    }

    @SuppressLint("GetInstance", "DeprecatedProvider")
    fun encryptMessage(data: ByteArray, builder: Request.Builder): ByteArray? {
        try {
            val init = SecureRandom()
            val secretKey = ByteArray(16)
            init.nextBytes(secretKey)
            val secretKeySpec = SecretKeySpec(secretKey, "AES")
            threadLocalSecretKey.set(secretKeySpec)
            val iv = ByteArray(16)
            init.nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val param = IvParameterSpec(iv)
            threadLocalIvParameterSpec.set(param)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, param)
            val result = cipher.doFinal(data)
            // Body layout is ciphertext followed by the 16-byte IV; for 20 bytes of data, PKCS5
            // padding gives 32 ciphertext bytes, so 48 bytes are returned.
            val byteBuffer = ByteBuffer.allocate(result.size + iv.size)
            byteBuffer.put(result)
            byteBuffer.put(iv)
            val secretKeyUrlBytes = Base64.encode(
                    this.encryptAESKeyWithRSA(secretKey), Base64.NO_WRAP)
            builder.addHeader(encryptionHeaderKey, String(secretKeyUrlBytes, StandardCharsets.UTF_8))
            return byteBuffer.array()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

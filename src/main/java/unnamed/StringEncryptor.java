/*
 * Encrypts and decrypts strings with one symmetric key derived at construction from the Android
 * ID, two key parts and a salt. encrypt prepends a fixed prefix, encodes the text in the class
 * charset, runs the encrypt cipher and turns the bytes into a string with StringCodec; decrypt
 * reverses these steps and rejects any result not starting with the prefix. Both ciphers share the
 * key and IV, are created by initCiphers and rebuilt after most failures, and use of them is
 * synchronized on the instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for a simple encryption/decryption of Strings
 */
public final class StringEncryptor {
    /**
     * Charset, prefix, transformation and IV are fixed for the class and set once in the static
     * block; only the key and ciphers are per instance.
     */
    public static final String charset;
    public static final String prefix;
    public static final String transformation;
    public final SecretKeySpec secretKey;
    /**
     * Cipher objects hold state and are not meant for concurrent use, hence the synchronization in
     * encrypt and decrypt.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    public static final byte[] iv;

    static {
        StringFog.decrypt("", "");
        charset = StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        transformation = StringFog.decrypt("", "");
        prefix = StringFog.decrypt("", "");
        iv = new byte[]{};
    }

    /**
     * Constructor
     *
     * @param salt      salt for encryption key generation
     * @param androidId for encryption key generation
     * @param param1    part 1 of encryption key
     * @param param2    part 2 of encryption key
     */
    public StringEncryptor(@NonNull final byte[] salt, @NonNull final String androidId,
                           @NonNull final String param1, @NonNull final String param2) {
        byte[] key;
        try {
            // The three strings are joined into one password, so moving characters between them
            // gives the same key, e.g. "ab"+"c" and "a"+"bc".
            char[] seed = (androidId + param1 + param2).toCharArray();
            final SecretKeyFactory secretKeyFactory =
                    SecretKeyFactory.getInstance(StringFog.decrypt("", ""));
            // 1024 iterations and a 256-bit key length, so a factory that honours it returns 32
            // key bytes.
            PBEKeySpec spec = new PBEKeySpec(seed, salt, 1024, 256);
            SecretKey secretKey = secretKeyFactory.generateSecret(spec);
            key = secretKey.getEncoded();
        } catch (GeneralSecurityException ignored) {
            String message = StringFog.decrypt("", "");
            String details = StringFog.decrypt("", "");
            String tag = LogTags.tag;
            TrackingLogger.log(message, details);
            try {
                // fall back to a digest of the seed
                MessageDigest crypt = MessageDigest.getInstance(StringFog.decrypt("", ""));
                char[] seed = (androidId + param1 + param2).toCharArray();
                // Each char is cast to a byte, keeping only its low 8 bits: 'é' (0x00E9) adds
                // 0xE9, while U+0141 adds 0x41, the same as 'A'.
                for (char c : seed)
                    crypt.update((byte) c);
                key = crypt.digest();
            } catch (NoSuchAlgorithmException e) {
                ErrorReporter.report(StringFog.decrypt("", ""), e);
                // With neither algorithm available there is no key, so construction ends with an
                // exception after the error is reported.
                throw new NullPointerException();
            }
        }

        secretKey = new SecretKeySpec(key, StringFog.decrypt("", ""));

        // The ciphers must exist before encrypt or decrypt runs, so they are built last.
        initCiphers();
    }

    /**
     * This method decrypt a encrypted string if you have
     * passed the correct same seed for encryption and decryption
     *
     * @param encryptedString encrypted string
     * @return decrypted string
     */
    @Nullable
    public final String decrypt(@Nullable final String encryptedString) throws
            FailedEncryptOrDecryptException {
        // Null or empty input returns null, so decrypt("") gives null while encrypt("") returns
        // "".
        if (!TextUtils.isEmpty(encryptedString)) {
            synchronized (this) {
                try {
                    byte[] encryptedBytes = StringCodec.decode(encryptedString);
                    byte[] decryptedBytes = decryptCipher.doFinal(encryptedBytes);
                    String decryptedString = new String(decryptedBytes, charset);
                    // Plaintext that does not begin with the prefix is reported as a failure, not
                    // returned.
                    if (decryptedString.indexOf(prefix) != 0) {
                        throw new FailedEncryptOrDecryptException(StringFog.decrypt(
                                "", "") + encryptedString);
                    } else {
                        return decryptedString.substring(prefix.length(), decryptedString.length());
                    }
                } catch (DecodingException decodingException) {
                    // A Cipher may need resetting after doFinal throws, so both are rebuilt before
                    // the failure goes to the caller with the input string in its message.
                    initCiphers();
                    throw new FailedEncryptOrDecryptException(MessageFormatter.format("", "",
                            new StringBuilder().append(decodingException.getMessage()),
                            encryptedString));
                } catch (IllegalBlockSizeException illegalBlockSize) {
                    initCiphers();
                    throw new FailedEncryptOrDecryptException(MessageFormatter.format("", "",
                            new StringBuilder().append(illegalBlockSize.getMessage()),
                            encryptedString));
                } catch (BadPaddingException badPadding) {
                    initCiphers();
                    throw new FailedEncryptOrDecryptException(MessageFormatter.format("", "",
                            new StringBuilder().append(badPadding.getMessage()), encryptedString));
                } catch (UnsupportedEncodingException ignored) {
                    // An unsupported charset is not retried; it surfaces as an unchecked
                    // exception.
                    throw new RuntimeException(StringFog.decrypt("",
                            ""), ignored);
                }
            }
        }
        return null;
    }

    @Nullable
    public final synchronized String encrypt(@Nullable final String stringToEncrypt) {
        if (TextUtils.isEmpty(stringToEncrypt)) {
            // Null and empty values come back unchanged and without the prefix.
            return stringToEncrypt;
        }

        try {
            String prefixed = prefix + stringToEncrypt;
            byte[] bytesToEncrypt = prefixed.getBytes(charset);
            byte[] encryptedString = encryptCipher.doFinal(bytesToEncrypt);
            return StringCodec.encode(encryptedString);
        } catch (UnsupportedEncodingException ignored) {
            initCiphers();
            throw new RuntimeException(StringFog.decrypt("", ""),
                    ignored);
        } catch (final GeneralSecurityException ex) {
            initCiphers();
            throw new RuntimeException(StringFog.decrypt("", ""),
                    ex);
        }
    }

    /**
     * Both ciphers use the same transformation, key and IV, so each reverses the other.
     */
    public final void initCiphers() {
        try {
            encryptCipher = Cipher.getInstance(transformation);
            encryptCipher.init(Cipher.ENCRYPT_MODE, this.secretKey, new IvParameterSpec(iv));

            decryptCipher = Cipher.getInstance(transformation);
            decryptCipher.init(Cipher.DECRYPT_MODE, this.secretKey, new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // Failures are only reported, so afterwards a cipher field may be unset or not
            // initialized.
            ErrorReporter.report(StringFog.decrypt("", ""), e);
        }
    }
}

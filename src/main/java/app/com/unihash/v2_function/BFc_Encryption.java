/*
 * Decrypts Base64 AES text with a key and an IV built from hex strings; callers get a plain string
 * or null.
 */
package app.com.unihash.v2_function;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * Backup encryption, shared with the wallet server's uni.encrypt:
 * AES/CBC/PKCS5Padding, Base64 text; the key is md5(key_private + hashed password) and the
 * iv is key_public, both read as hex.
 * */
public class BFc_Encryption {

    /**
     * Delegates to BFc_MD5.md5, so callers can hash through this class.
     */
    public static String md5(String text) {
        return BFc_MD5.md5(text);
    }

    //returns the plain text, or null when the text can't be decrypted with these keys
    public static String decrypt(String key_public, String key_private, String encrypted, String hashedPassword) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // If md5 returns 32 hex characters, hex turns them into 16 bytes, an AES-128 key; the
            // IV needs 16 bytes, so key_public needs 32 hex characters.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(BFc_MD5.md5(key_private + hashedPassword)), "AES"),
                    new IvParameterSpec(hex(key_public)));
            // Wrong keys usually fail on the padding check, and any exception, including bad hex
            // or bad Base64, returns null.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] hex(String text) {
        // Two characters make one byte; an odd trailing character is ignored, e.g. "a1f" gives the
        // single byte 0xa1.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt with radix 16 followed by the cast keeps values 128 to 255 as negative
            // bytes; e.g. "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

/*
 * Computes the MD5 digest of a string as lowercase hex, the form used for the request signatures.
 * md5 pads each byte to two hex digits, while md5Chinese builds the same string by adding 0x100
 * and dropping the leading digit.
 */
package app.com.unihash.v2_function;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BFc_MD5 {
    public static final String md5(String text) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the hash depends
            // on that charset.
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". A byte
                // of 10 gives "a", which is padded to "0a", so every result is 32 characters long.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the MD5 algorithm is not available, the result is an empty string.
            return "";
        }
    }

    public static String md5Chinese(String text) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(text.getBytes());
        byte[] bytes = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the first one; for
            // example, 10 becomes 266, which is "10a", and keeping the last two digits gives "0a".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        StringBuffer sb1 = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xFF;
            String str = Integer.toHexString(c);

            if (str.length() == 1) {
                sb1.append('0');
            }

            sb1.append(str);
        }
        return sb.toString();
    }
}

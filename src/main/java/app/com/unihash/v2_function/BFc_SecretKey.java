/*
 * Holds the signing secret behind a static getter that the request classes append to their
 * signatures.
 */
package app.com.unihash.v2_function;

public class BFc_SecretKey {
    //signature secret, the last field of every request's md5 signature
    static String secret_key = "unihash_app_secret_v4";

    public static String get_secret_key() {
        return secret_key;
    }
}

/*
 * Holds three fixed key strings behind static getters. The fields are package-visible, so code in
 * v2_function can also read them directly.
 */
package app.com.unihash.v2_function;

public class BFc_EncryptionKey {
    //local database password
    static String encryption_db_key = "unihash_address_db_key";
    //backup encryption keys, shared with the wallet server
    static String encryption_public_key = "unihash_backup_public_key";
    static String encryption_private_key = "unihash_backup_private_key";

    public static String get_encryption_db_key() {
        return encryption_db_key;
    }

    public static String get_encryption_public_key() {
        return encryption_public_key;
    }

    public static String get_encryption_private_key() {
        return encryption_private_key;
    }
}

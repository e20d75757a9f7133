/*
 * Stores user addresses and their private keys in an SQLCipher-encrypted SQLite table whose schema
 * and column names come from Address. Every query and insert opens the database with the key from
 * BFc_EncryptionKey.get_encryption_db_key() and closes it before returning, so no connection is
 * held between calls. Reads filter by user id and order newest first by timestamp. They return
 * rows as joined strings, arrays, maps or Custom_Address objects. Inserts either let the timestamp
 * take its column default or set a fixed one for imported rows.
 */
package app.com.unihash.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.com.unihash.database.model.Address;
import app.com.unihash.database.model.Custom_Address;
import app.com.unihash.v2_function.BFc_EncryptionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "address_db.db";

    public DatabaseHelper(Context context) {
        // Passing null uses the default cursor factory. Raising DATABASE_VERSION makes onUpgrade
        // drop and recreate the table, so every stored address and key is lost on a version
        // change.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create address table
        db.execSQL(Address.CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + Address.TABLE_NAME);
        // Create tables again
        onCreate(db);
    }


    /**
     * get single address
     */
    public Address getAddress(long id) {
        SQLiteDatabase db = this.getReadableDatabase(BFc_EncryptionKey.get_encryption_db_key());

        // The id is bound as a parameter and is the primary key, so the query matches at most one
        // row.
        Cursor cursor = db.query(Address.TABLE_NAME,
                new String[]{Address.ua_id, Address.ua_user_id, Address.ua_address, Address.ua_private, Address.ua_timestamp},
                Address.ua_id + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // The column reads below assume a row was found for this id.
        if (cursor != null)
            cursor.moveToFirst();

        // prepare address object
        Address address = new Address(
                cursor.getInt(cursor.getColumnIndex(Address.ua_id)),
                cursor.getInt(cursor.getColumnIndex(Address.ua_user_id)),
                cursor.getString(cursor.getColumnIndex(Address.ua_address)),
                cursor.getString(cursor.getColumnIndex(Address.ua_private)),
                cursor.getString(cursor.getColumnIndex(Address.ua_timestamp)));

        // close the db connection
        cursor.close();
        // The cursor is closed before the database. The returned Address holds plain values
        // already read out, so it stays usable after both are closed.
        db.close();

        return address;
    }
    /**
     * getting address count
     */
    public int getAddressesCount() {
        // Counts every row in the table across all users by fetching them and taking the cursor's
        // row count.
        String countQuery = "SELECT  * FROM " + Address.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        db.close();

        // return count
        return count;
    }

    /**
     * Joins the user's addresses newest first, each followed by '|'. With a newer row B and an
     * older row A it returns "B|A|", and it returns "" when the user has no rows.
     */
    public String getAllAddress(int userid){
        String addresses = "";
        String selectQuery = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME + " WHERE "+ Address.ua_user_id + "="+userid+" ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {// looping through all rows, joining them with '|'
            do {
                addresses = addresses + c.getString(c.getColumnIndex(Address.ua_address))+"|";
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return addresses;
    }

    /**
     * Returns the same addresses as getAllAddress, in an array sized from the cursor's count. An
     * empty result gives a zero-length array, not null.
     */
    public String[] getAllAddressInArray(int userid){
        String selectQuery = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME + " WHERE "+ Address.ua_user_id + "="+userid+" ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);
        String[] res = new String[c.getCount()];
        if (c.moveToFirst()) {// looping through all rows
            int i=0;
            do {
                res[i] = c.getString(c.getColumnIndex(Address.ua_address));
                i++;
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Wraps each address, newest first, in its own map under the single key "address". A user with
     * no rows gets an empty list.
     */
    public ArrayList<HashMap<String, String>> getAllAddressSpecial(int userid){
        ArrayList<HashMap<String, String>> array_list = new ArrayList<HashMap<String, String>>();

        String selectQuery = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME + " WHERE "+ Address.ua_user_id + '='+userid+" ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {// looping through all rows
            do {
                HashMap<String,String>map = new HashMap<String, String>();
                map.put("address", c.getString(c.getColumnIndex(Address.ua_address)));
                array_list.add(map);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return array_list;
    }

    /**
     * getting all addresses
     */
    public List<Custom_Address> getAllAddresses(int userid) {
        // Only user id, address and private key are selected, so each Custom_Address keeps id 0
        // and a null timestamp.
        List<Custom_Address> addresses = new ArrayList<Custom_Address>();
        String selectQuery = "SELECT "+Address.ua_user_id+","+Address.ua_address+","+Address.ua_private+" FROM " + Address.TABLE_NAME + " WHERE "+ Address.ua_user_id + '='+userid+" ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {// looping through all rows and adding to list
            do {
                Custom_Address address = new Custom_Address();
                address.setUserid(c.getInt(c.getColumnIndex(Address.ua_user_id)));
                address.setAddress(c.getString(c.getColumnIndex(Address.ua_address)));
                address.setPrivate(c.getString(c.getColumnIndex(Address.ua_private)));
                addresses.add(address);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return addresses;
    }
    /**
     * Joins private keys the same way getAllAddress joins addresses. Both use the same filter and
     * ordering, so splitting each on '|' pairs keys with addresses by position when no two rows
     * share a timestamp.
     */
    public String getAllPrivate(int userid){
        String privates = "";
        String selectQuery = "SELECT "+Address.ua_private+" FROM " + Address.TABLE_NAME+ " WHERE "+ Address.ua_user_id +"="+userid+" ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                privates = privates + c.getString(c.getColumnIndex(Address.ua_private))+"|";
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return privates;
    }
    /**
     * LIMIT 1 means the loop runs at most once. It returns the newest address, or "" if the user
     * has none.
     */
    public String getLastAddress(int userid){
        String lastaddress = "";
        String selectQuery = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME+ " WHERE "+ Address.ua_user_id +"="+userid+" ORDER BY timestamp DESC LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                lastaddress = c.getString(c.getColumnIndex(Address.ua_address));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return lastaddress;
    }

    /**
     * Counts rows holding this exact address across all users. 0 means absent, and a value above 1
     * means the address is stored more than once.
     */
    public int checkAddressExist(String address){
        String query = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME +
                " WHERE "+ Address.ua_address
                + "= ? ORDER BY timestamp DESC";
        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor cursor = db.rawQuery(query, new String[]{address});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Works like checkAddressExist, but a row must match both the address and the private key.
     */
    public int checkAddressAndKeyExist(String address, String priv){
        String query = "SELECT "+Address.ua_address+" FROM " + Address.TABLE_NAME +
                " WHERE "+ Address.ua_address
                + "= ? AND " + Address.ua_private+ "= ? ORDER BY timestamp DESC";
        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());
        Cursor cursor = db.rawQuery(query, new String[]{address, priv});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    // database table functions
    // Inserting Address
    public long insertAddress(int userid, String address, String priv) {
        // Leaves the timestamp out so the column default CURRENT_TIMESTAMP stamps the row. Returns
        // the new row id, or -1 if the insert fails.
        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());

        ContentValues values = new ContentValues();
        values.put(Address.ua_user_id, userid);
        values.put(Address.ua_address, address);
        values.put(Address.ua_private, priv);

        // insert row
        long id = db.insert(Address.TABLE_NAME, null, values);

        // close db connection
        db.close();
        // return newly inserted row id
        return id;
    }

    /**
     * Stores a fixed timestamp string instead of the default. As text it compares below
     * CURRENT_TIMESTAMP values, so the newest-first queries list imported rows after rows added by
     * insertAddress. getLastAddress returns an imported row only when the user has no other row.
     */
    public long insertImportedAddress(int userid, String address, String priv) {
        SQLiteDatabase db = this.getWritableDatabase(BFc_EncryptionKey.get_encryption_db_key());

        ContentValues values = new ContentValues();
        values.put(Address.ua_user_id, userid);
        values.put(Address.ua_address, address);
        values.put(Address.ua_private, priv);
        values.put(Address.ua_timestamp, "0000-00-00 00:00");

        // insert row
        long id = db.insert(Address.TABLE_NAME, null, values);

        // close db connection
        db.close();
        // return newly inserted row id
        return id;
    }
}

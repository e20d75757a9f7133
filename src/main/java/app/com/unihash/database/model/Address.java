/*
 * Describes the user_address table. The ua_ constants name its columns both for CREATE_TABLE and
 * for DatabaseHelper's queries, and an instance holds one row as DatabaseHelper.getAddress builds
 * it.
 */
package app.com.unihash.database.model;

public class Address {
    public static final String TABLE_NAME = "user_address";

    /**
     * Renaming a column here changes the schema and every query in DatabaseHelper together. An
     * existing database keeps the old column until onUpgrade recreates the table.
     */
    public static final String ua_id = "id";
    public static final String ua_user_id = "userid";
    public static final String ua_address = "address";
    public static final String ua_private = "privatekey";
    public static final String ua_timestamp = "timestamp";

    private int id;
    private int userid;
    private String address;
    private String privatekey;
    private String timestamp;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + ua_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ua_user_id + " INTEGER (11),"
                    + ua_address + " VARCHAR (80),"
                    + ua_private + " VARCHAR (80),"
                    + ua_timestamp + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ")";

    /**
     * Empty instance, to be filled through the setters.
     */
    public Address() {
    }
    /**
     * The argument order matches the order in which DatabaseHelper.getAddress reads columns: id,
     * user id, address, private key, timestamp.
     */
    public Address(int id, int userid, String address,String privatekey, String timestamp) {
        this.id = id;
        this.userid = userid;
        this.address = address;
        this.privatekey = privatekey;
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrivate(String privatekey){
        this.privatekey = privatekey;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}

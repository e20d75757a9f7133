/*
 * Holds an address row in the same user_address shape as Address, with its own copies of the table
 * constants and CREATE_TABLE. DatabaseHelper.getAllAddresses fills instances through the
 * no-argument constructor and setters, setting only the user id, address and private key.
 */
package app.com.unihash.database.model;

public class Custom_Address {
    /**
     * DatabaseHelper builds the table and its queries from Address's copies of these names, not
     * from these.
     */
    public static final String TABLE_NAME = "user_address";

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

    public Custom_Address() {
    }
    /**
     * Leaves id at 0 and timestamp null, as the getAllAddresses query does not select those
     * columns.
     */
    public Custom_Address(int userid, String address,String privatekey) {
        this.userid = userid;
        this.address = address;
        this.privatekey = privatekey;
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

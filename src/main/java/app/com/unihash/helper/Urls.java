/*
 * Keeps every server endpoint as a static string made by appending a fixed script path to domain.
 * The field initializers run once, when the class loads, while domain is still empty, so each URL
 * starts as its bare path. After assigning domain, a caller must call refresh(), which rebuilds
 * every URL from the current domain. Until then, and after any later change of domain, the fields
 * keep the value from the last build.
 */
package app.com.unihash.helper;

/*
 * api refresh
 * maintain all necessary api
 *
 * domain: set base api domain
 * url_request_tac: request tac
 * url_signup: register account
 * url_login: login api
 * url_forget_password: forget password/ reset password
 * url_edit_password: change password
 * url_edit_pin: change pin
 * url_send_coin: send uni coin api
 * url_receive_coin: receive uni coin api
 * url_generate_new_address: generate new uni address
 * url_check_history: check uni transaction history
 * url_auto_backup: backup data api
 * url_check_pin: check secure pin api
 * url_get_contract: get contract_list api
 * url_check_amount: check uni amount api
 * url_announcement: get announcement api
 * url_contact: contact us page
 * url_scanner: scanner api
 * url_check_balance: check balance api
 * refresh(): rebuild all api urls from the current domain
 * */

public class Urls {

    //maintain all necessary url
    public static String domain = "";
    /**
     * Evaluated once at class load: with domain still "", this holds just
     * "/receiver_request_tac.php" until refresh() runs.
     */
    public static String url_request_tac = domain + "/receiver_request_tac.php";
    public static String url_signup = domain + "/receiver_register.php";
    public static String url_login = domain + "/receiver_login.php";
    public static String url_forget_password = domain + "/receiver_forgot_password.php";
    public static String url_edit_password = domain + "/receiver_edit_password.php";
    public static String url_edit_pin = domain + "/receiver_edit_pin.php";
    public static String url_send_coin = domain + "/receiver_send_coin.php";
    public static String url_receive_coin = domain + "/receiver_receive_coin.php";
    public static String url_generate_new_address = domain + "/receiver_new_address.php";
    public static String url_check_history = domain + "/receiver_history.php";
    public static String url_auto_backup = domain + "/receiver_backup.php";
    public static String url_check_pin = domain + "/receiver_pin_verify.php";
    public static String url_get_contract = domain + "/receiver_contract_list.php";
    public static String url_check_amount = domain + "/receiver_check_amount.php";
    public static String url_announcement = domain + "/receiver_announcement.php";
    public static String url_contact = domain + "/receiver_contact.php";
    public static String url_scanner = domain + "/receiver_scanner.php";
    public static String url_check_balance = domain + "/receiver_check_balance.php";

    /**
     * Each assignment must match its initializer above, or that endpoint gets a different path
     * after a refresh. Every path starts with "/", so domain should not end in one. For example,
     * with domain "X", url_login becomes "X/receiver_login.php". Call this again after each change
     * of domain, because the fields are plain strings and don't follow domain by themselves.
     */
    public static void refresh(){
        url_request_tac = domain + "/receiver_request_tac.php";
        url_signup = domain + "/receiver_register.php";
        url_login = domain + "/receiver_login.php";
        url_forget_password = domain + "/receiver_forgot_password.php";
        url_edit_password = domain + "/receiver_edit_password.php";
        url_edit_pin = domain + "/receiver_edit_pin.php";
        url_send_coin = domain + "/receiver_send_coin.php";
        url_receive_coin = domain + "/receiver_receive_coin.php";
        url_generate_new_address = domain + "/receiver_new_address.php";
        url_check_history = domain + "/receiver_history.php";
        url_auto_backup = domain + "/receiver_backup.php";
        url_check_pin = domain + "/receiver_pin_verify.php";
        url_get_contract = domain + "/receiver_contract_list.php";
        url_check_amount = domain + "/receiver_check_amount.php";
        url_announcement = domain + "/receiver_announcement.php";
        url_contact = domain + "/receiver_contact.php";
        url_scanner = domain + "/receiver_scanner.php";
        url_check_balance = domain + "/receiver_check_balance.php";
    }

}

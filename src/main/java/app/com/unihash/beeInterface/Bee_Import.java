/*
 * Builds the restore screen, where the user pastes encrypted backup text and a password, and
 * imports the address and private-key records it holds into the member database.
 * selection_interface must run first: it stores the activity in a static field that import_addr
 * and the click handlers both read, and it builds the views into a scroll view under the logo
 * before calling setContentView. Restoring first tries BFc_Encryption.decrypt with MD5 hashes of
 * the password and of both encryption keys, and a null result hands the input to BFc_Decrypt_Addr
 * instead. Decrypted JSON and the list given to import_addr pass the same filter: only records
 * whose userid matches the logged-in credentials and whose address and key are not yet stored get
 * inserted.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Decrypt_Addr;
import app.com.unihash.v2_function.BFc_Encryption;
import app.com.unihash.v2_function.BFc_EncryptionKey;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bee_Import {
    /**
     * Activity from the latest selection_interface call. import_addr and the button handlers read
     * it for the session, resources and toasts, so it must be set before either runs.
     */
    static Activity activity;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    public static BFc_Sizes s;
    public static String back_page="home";
    public static RelativeLayout relativeLayout;

    /**
     * Parses list as a JSON array of objects with userid, address and privatekey strings. It then
     * inserts each record whose userid equals entry 3 of the stored login credentials and for
     * which Bp2_MemberArea.db.checkAddressAndKeyExist returns 0. Example: three records, two for
     * the logged-in user and one of those already stored, give a toast of "1" followed by the
     * inserted string.
     */
    public static void import_addr(String list){
        Log.i("devtag","import_addr");

        ArrayList<HashMap<String, String>> userArrayList = new ArrayList<HashMap<String, String>>();

        HashMap<String,String> mapp;
        String user_id="";
        String address = "";
        String private_key = "";

        SessionController session = new SessionController(activity);
        String[] login_cred = session.getLogin();

        // A JSONException, including one from a missing key, stops parsing at that element.
        // Records read before it are still imported.
        try {
            JSONArray jArray = new JSONArray(list);
            for (int i=0;i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);

                mapp = new HashMap<String, String>();
                mapp.put("userid", json_data.getString("userid"));
                mapp.put("address", json_data.getString("address"));
                mapp.put("privatekey", json_data.getString("privatekey"));
                userArrayList.add(mapp);
            }
        }catch(JSONException e){e.printStackTrace();}

        int insertion = 0;
        for(int u=0; u<userArrayList.size(); u++){
            user_id=userArrayList.get(u).get("userid");
            address=userArrayList.get(u).get("address");
            private_key=userArrayList.get(u).get("privatekey");
            Log.i("devtag2","user_id:"+user_id+">>address:"+address+">>");

            // Records for other users are skipped and not counted. A matching userid that is not a
            // plain integer makes Integer.parseInt throw NumberFormatException.
            if(user_id.equals(login_cred[3])) {
                int checkAddr = Bp2_MemberArea.db.checkAddressAndKeyExist(address, private_key);

                // A result of 0 is the only case that inserts. Any other value leaves the record
                // out of both the database and the count.
                if (checkAddr == 0) {
                    Bp2_MemberArea.db.insertImportedAddress(Integer.parseInt(user_id), address, private_key);
                    insertion += 1;
                }
            }
        }

        // The count reports new rows only, so importing data that is already present shows 0.
        String showMessage=insertion+" "+activity.getResources().getString(R.string.inserted);
        Toast.makeText(activity, showMessage, Toast.LENGTH_LONG).show();

    }

    //Selection Page Interface Design
    public static void selection_interface(final Activity main_activity) {
        System.gc();

        // requestWindowFeature has to come before the setContentView call at the end of this
        // method, or Android throws.
        main_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int sdkVersion = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(sdkVersion, main_activity);
        BFc_AppVersion.getVersion(main_activity);

        // The static activity fields of BFc_Sizes and BFc_Margins are assigned before each
        // constructor runs. Every size and margin below is then read from the resulting instances.
        BFc_Sizes.activity = main_activity;
        s = new BFc_Sizes();
        BFc_Margins.activity = main_activity;
        BFc_Margins margins = new BFc_Margins();

        // login_cred is captured once here. The restore handler therefore compares records against
        // the credentials as they were when the screen was built.
        activity = main_activity;
        SessionController session = new SessionController(activity);
        final String[] login_cred = session.getLogin();

        // background main page
        relativeLayout = new RelativeLayout(main_activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(0);
        gd1.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView logo = new ImageView(main_activity);
        logo.setBackgroundResource(R.drawable.logo3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margins.logo_width_s2, margins.logo_height_s2);
        layoutParams.topMargin = margins.logo_spacing_s;
        layoutParams.leftMargin = margins.logo_margin_left_s;

        logo.setLayoutParams(layoutParams);

        String appversion = "v"+GlobalVars.cur_version;

        TextView versionText = new TextView(activity);
        versionText.setTextSize(s.font_size);
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(activity.getResources().getColor(R.color.white));
        // The width leaves a gap of one thirtieth of the screen to the right of the right-aligned
        // version text: a width of 1080 gives 1044. The top margin puts the tenth-of-screen-high
        // box at the bottom: a height of 1920 gives a box 192 high starting at 1728.
        RelativeLayout.LayoutParams lVersion = new RelativeLayout.LayoutParams(s.fixed_screen_width-(s.fixed_screen_width/30), s.fixed_screen_height/10);
        lVersion.topMargin = s.fixed_screen_height-s.fixed_screen_height/10;
        versionText.setText(appversion);
        versionText.setLayoutParams(lVersion);

        final ScrollView scrollView = new ScrollView(activity);
        // A width of 80% with a 10% left margin centres the scroll view. Its top margin is twice
        // the logo spacing plus the logo height, so it starts one spacing below the logo's bottom
        // edge.
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(s.fixed_screen_width*80/100, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewParams.topMargin = margins.logo_spacing_s*2+margins.logo_height_s2;
        scrollViewParams.leftMargin = s.fixed_screen_width*10/100;
        scrollView.setLayoutParams(scrollViewParams);

        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        // One eighth of the fixed screen width is the base for field heights and gaps. A width of
        // 1080 gives 135, so the backup field is 405 high with a top margin of 27.
        final int unitSize = s.fixed_screen_width/8;

        final TextView titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setText(R.string.restore);
        titleView.setTextSize(s.font_size);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(Color.WHITE);
        // Each view's id is set before another view's BELOW rule reads it through getId.
        titleView.setId(R.id.tvTitle);
        titleView.setLayoutParams(titleViewParams);

        final EditText etEncrypted = new EditText(activity);
        etEncrypted.setBackground(null);
        etEncrypted.setTextSize(s.font_size_medium);
        etEncrypted.setTextColor(Color.WHITE);
        etEncrypted.setHint(activity.getResources().getString(R.string.backupcontent));
        etEncrypted.setHintTextColor(0x80FFFFFF);
        etEncrypted.setId(R.id.etEncrypted);
        RelativeLayout.LayoutParams encryptedInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, unitSize*3);
        encryptedInputParams.addRule(RelativeLayout.BELOW,titleView.getId());
        encryptedInputParams.topMargin = unitSize/5;
        etEncrypted.setLayoutParams(encryptedInputParams);

        View firstline = new View(activity);
        firstline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        firstline.setBackgroundColor(Color.parseColor("#000000"));
        firstline.setBackgroundColor(Color.WHITE);

        // This 1-pixel line is placed below the backup field. The password field is also anchored
        // below the backup field with a top margin, so the line sits in the gap between the two
        // fields.
        RelativeLayout.LayoutParams firstlineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        firstlineParams.addRule(RelativeLayout.BELOW,etEncrypted.getId());
        firstline.setLayoutParams(firstlineParams);

        final EditText etPassword = new EditText(activity);
        etPassword.setBackground(null);
        etPassword.setTextSize(s.font_size_medium);
        etPassword.setTextColor(Color.WHITE);
        etPassword.setHint(R.string.restorepass);
        etPassword.setHintTextColor(0x80FFFFFF);
        etPassword.setId(R.id.etPassword);
        // This input type masks the typed characters.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, unitSize);
        passwordInputParams.addRule(RelativeLayout.BELOW,etEncrypted.getId());
        passwordInputParams.topMargin = unitSize/5;
        etPassword.setLayoutParams(passwordInputParams);

        View secondline = new View(activity);
        secondline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        secondline.setBackgroundColor(Color.parseColor("#000000"));
        secondline.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams secondlineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        secondlineParams.addRule(RelativeLayout.BELOW,etPassword.getId());
        secondline.setLayoutParams(secondlineParams);

        Button btnRestore = new Button(activity);
        btnRestore.setText(R.string.restore);
        btnRestore.setTextSize(s.font_size_medium);
        btnRestore.setTextColor(Color.WHITE);
        btnRestore.setBackgroundResource(R.drawable.v2_corner2);
        btnRestore.setId(R.id.btnRestore);
        // Button heights use margins.screen_height rather than the fixed sizes from BFc_Sizes used
        // elsewhere on this screen.
        RelativeLayout.LayoutParams btnRestoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height /16);
        btnRestoreParams.topMargin = unitSize/2;
        btnRestoreParams.addRule(RelativeLayout.BELOW,etPassword.getId());
        btnRestore.setLayoutParams(btnRestoreParams);

        Button btnBack = new Button(activity);
        btnBack.setText(R.string.backcapname);
        btnBack.setTextSize(s.font_size_medium);
        btnBack.setTextColor(Color.BLACK);
        btnBack.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams btnBackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height /16);
        btnBackParams.topMargin = unitSize/3;
        // This rule works only because btnRestore received its id before this line.
        btnBackParams.addRule(RelativeLayout.BELOW,btnRestore.getId());
        btnBack.setLayoutParams(btnBackParams);

        btnRestore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All spaces are stripped from both inputs. A backup pasted with spaces, or a
                // password typed with them, gives the same result as one without.
                String password = etPassword.getText().toString().replace(" ", "");
                String encrypted = etEncrypted.getText().toString().replace(" ", "");

                // The checks run in order: an empty backup is reported before an empty password,
                // and only one toast shows.
                if (encrypted.isEmpty()) {
                    Toast.makeText(activity, R.string.invalidEncrypted, Toast.LENGTH_SHORT).show();
                }
                else if (password.isEmpty()) {
                    Toast.makeText(activity, R.string.invalidPassword, Toast.LENGTH_SHORT).show();
                } else {
                    // The password and both encryption keys go to decrypt as hashes from
                    // BFc_Encryption.md5.
                    String hashedPassword = BFc_Encryption.md5(password);

                    String key_public = BFc_Encryption.md5(BFc_EncryptionKey.get_encryption_public_key());
                    String key_private = BFc_Encryption.md5(BFc_EncryptionKey.get_encryption_private_key());

                    // decrypted stays null both when decrypt returns null and when it throws, and
                    // both cases take the fallback below.
                    String decrypted = null;
                    try {
                        decrypted = BFc_Encryption.decrypt(key_public, key_private, encrypted, hashedPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Besides the unhashed password, the fallback receives entries 3 and 5 of the
                    // captured login credentials.
                    if (decrypted == null) {
                        // fall back to the address decryption with the plain password
                        BFc_Decrypt_Addr.decrypt(login_cred[3], encrypted, password, login_cred[5], activity);
                    }
                    else {
                        // These are the same parse-and-filter steps as in import_addr, applied to
                        // the decrypted text. A change to the record format has to be made in both
                        // places.
                        ArrayList<HashMap<String, String>> userArrayList = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> mapp;
                        String user_id;
                        String address;
                        String private_key;

                        try {
                            // Decrypted text that is not a JSON array of complete records stops
                            // parsing at the failure. Only what was read before it is kept, which
                            // may be nothing.
                            JSONArray jArray = new JSONArray(decrypted);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);

                                mapp = new HashMap<String, String>();
                                mapp.put("userid", json_data.getString("userid"));
                                mapp.put("address", json_data.getString("address"));
                                mapp.put("privatekey", json_data.getString("privatekey"));
                                userArrayList.add(mapp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int insertion = 0;

                        for (int u = 0; u < userArrayList.size(); u++) {
                            user_id = userArrayList.get(u).get("userid");
                            address = userArrayList.get(u).get("address");
                            private_key = userArrayList.get(u).get("privatekey");

                            if (user_id.equals(login_cred[3])) {
                                int checkAddr = Bp2_MemberArea.db.checkAddressAndKeyExist(address, private_key);

                                if (checkAddr == 0) {
                                    Bp2_MemberArea.db.insertImportedAddress(Integer.parseInt(user_id), address, private_key);
                                    insertion += 1;
                                }
                            }
                        }

                        // The "* " prefix tells this message apart from the one import_addr shows.
                        String showMessage = "* " + insertion + " " + activity.getResources().getString(R.string.inserted);
                        Toast.makeText(activity, showMessage, Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back closes the whole activity instead of swapping views.
                activity.finish();
            }
        });

        // Children are added after every BELOW rule is set. RelativeLayout resolves the rules by
        // id, so the add order only sets the drawing order.
        contentLayout.addView(titleView);
        contentLayout.addView(etEncrypted);
        contentLayout.addView(firstline);
        contentLayout.addView(etPassword);
        contentLayout.addView(secondline);
        contentLayout.addView(btnRestore);
        contentLayout.addView(btnBack);

        scrollView.addView(contentLayout);

        // The version text is added first, so the logo and the scroll view draw over it where they
        // overlap.
        relativeLayout.addView(versionText);

        //text fields
        relativeLayout.addView(logo);
        relativeLayout.addView(scrollView);

        // setContentView comes last, once the whole view tree is built, with match-parent params
        // for the root.
        main_activity.setContentView(relativeLayout, relativeLayoutParams);
    }
}

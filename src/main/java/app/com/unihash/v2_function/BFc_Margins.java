/*
 * Computes pixel sizes and offsets for a layout from the screen dimensions once, in the
 * constructor, and exposes them as public fields that callers read directly. Width and height come
 * from BFc_ScreenSize.getScreenSize called with the static activity, so that field must be set
 * before any instance is created. Every value uses int arithmetic, often dividing before
 * multiplying, so results truncate. Nothing changes the fields after construction. The examples
 * below assume a 1080 x 1920 screen.
 */
package app.com.unihash.v2_function;

import android.app.Activity;

public class BFc_Margins{
    /**
     * Static and shared by every instance; the constructor passes it on, so it must hold the
     * current Activity before the first new BFc_Margins().
     */
    public static Activity activity;
    public int screen_width;
    public int screen_height;
    int [] screenSizes;
    public int logo_top_margin,logo_left_margin;
    public int logout_top_margin,logout_left_margin;
    public int footer_tab_top_margin,footer_tab_left_margin;
    public int header_space;
    public int header_space2;
    public int per_box;
    public int nine_square_text_top,nine_square_text_left;
    public int tabs_size;
    public int tab_text_top,tab_text_left;
    public int logo_height,logo_width,logo_margin_left,logo_spacing,logo_height2,logo_height4;
    public int content_start,content_start2;
    public int logo_width3,logo_height3,logo_margin_left3;
    public int logo_height_s,logo_width_s, logo_height_s2,logo_width_s2,logo_spacing_s,logo_margin_left_s;
    public int logout_box_top_margin,logout_box_left_margin;
    public int header_top_margin,header_left_margin;
    public int footer_top_margin,footer_bar_left_margin,footer_left_margin;
    public int content_box_top_margin,content_box_left_margin;
    public int back_left_margin;
    public int half_screen,seven3_screen,content_left,mt_desc_left,mt_amt,title,status,amount,date,date_right;
    public int double_button;
    public BFc_Margins(){
        // Index 0 is used as the width and index 1 as the height; every field below is derived
        // from these two values.
        screenSizes = BFc_ScreenSize.getScreenSize(activity,"margin");
        screen_width = screenSizes[0];
        screen_height = screenSizes[1];
        logo_top_margin = screen_height/100;
        // Division runs before multiplication, so truncation happens early: 1080/7 is 154, giving
        // 308 rather than about 308.57.
        logo_left_margin = (screen_width/7)*2;
        logout_top_margin = screen_height/30;
        logout_left_margin = (screen_width/15)*13;
        // For 1080 x 1920: 1080/40 is 27, times 9 is 243, so the tab row starts at y = 1677.
        footer_tab_top_margin = screen_height-(screen_width/40)*9;
        footer_tab_left_margin = screen_width/12;
        header_space = (screen_width/4)/4;
        // Height left after a width/5 band and a width-sized square: 1920 - (216 + 1080) = 624.
        // The value goes negative when the height is less than width plus width/5.
        header_space2 = screen_height-(screen_width/5+screen_width);
        per_box = screen_width/3;
        nine_square_text_top = screen_width/9+(screen_width/90);
        nine_square_text_left = screen_width/3;
        tabs_size= screen_width/9;
        tab_text_top = screen_height-screen_height/11;
        tab_text_left= screen_width/4;
        logo_height  =screen_width/7;
        logo_height4 = screen_width/5;
        // Width is the height scaled by 365/100: 154 * 365 / 100 = 562. logo_margin_left then
        // centres it: (1080 - 562) / 2 = 259.
        logo_width = (logo_height*365)/100;
        logo_spacing = logo_height4/2;
        logo_margin_left = (screen_width - logo_width)/2;
        content_start = logo_height+logo_spacing;
        // content_start stacks the logo and one spacing (154 + 108 = 262); content_start2 adds a
        // second spacing, giving 370.
        content_start2 = logo_height+logo_spacing+logo_spacing;
        logo_height2 = screen_width/8;
        logo_width3 = screen_width * 40/100;
        // 432 * 142 / 100 = 613, so this logo is taller than it is wide; logo_margin_left3 centres
        // it at 324.
        logo_height3 = logo_width3 * 142/100;
        logo_margin_left3 = (screen_width - logo_width3)/2;
        logo_height_s = screen_width/6;
        // 180 * 223 / 100 = 401. The s2 pair uses width/5 = 216, giving 481, and only that wider
        // variant is centred by logo_margin_left_s: (1080 - 481) / 2 = 299.
        logo_width_s= (logo_height_s *223)/100;
        logo_height_s2 = screen_width/5;
        logo_width_s2 = (logo_height_s2 *223)/100;
        logo_spacing_s = logo_height_s2/2;
        logo_margin_left_s = (screen_width - logo_width_s2)/2;
        logout_box_top_margin = 0;
        logout_box_left_margin = screen_width-(screen_height/8);
        header_top_margin = 0;
        header_left_margin = 0;
        footer_top_margin = screen_height-(screen_width/4);
        footer_bar_left_margin = 0;
        footer_left_margin = screen_width/4;
        // Places the content box above the footer band (width/4) as a width-high square: 1920 -
        // 270 - 1080 = 570.
        content_box_top_margin = screen_height-(screen_width/4)-screen_width;
        content_box_left_margin = 0;
        back_left_margin = screen_width/50;
        half_screen = screen_width/2;
        seven3_screen = (screen_width/7)*3;
        content_left = screen_width/20; // issue content page left margin
        mt_desc_left = (screen_width/11)*3; // mini transaction desc left margin
        // 1080/100 truncates to 10 before the multiply, so this gives 780, not 842.
        mt_amt = (screen_width/100)*78; // mini transaction content page left margin
        title = screen_width/20; // transaction history title left margin
        status = screen_width/20; // transaction history status left margin
        amount = screen_width/3; // transaction history amount left margin
        date = (screen_width/30)*17; // transaction history date left margin
        date_right = screen_width/20; // transaction history date right padding
        double_button = screen_width/11; // double popdialog button paddingLeft
    }
}

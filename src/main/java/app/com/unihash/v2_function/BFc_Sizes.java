/*
 * Derives pixel sizes for layouts and fonts from the screen dimensions. The constructor reads the
 * static activity, so callers must set BFc_Sizes.activity before each new BFc_Sizes(). Every value
 * uses integer division, so the division happens before any multiplication and remainders are
 * dropped.
 */
package app.com.unihash.v2_function;

import android.app.Activity;

public class BFc_Sizes {
    public static Activity activity;
    int[] screen_size;

    public int screen_width,screen_height,fixed_screen_width,fixed_screen_height;
    public int logo_width,logo_height,logout_square,footer_tab_box,header_box,footer_tab_box_height,content_box,content_box_v2,content_box_v3,content_box_v4,content_box_v5,tabs_square,tabs_width,  tabs_square_text, footer_tab_square;
    public int content_width,content_height,content_box_width, content_box_height;
    public int font_size_big,font_size,font_size_medium_big,font_size_medium_big2,font_size_medium_big3,font_size_medium_small,font_size_small,font_size_small2,font_size_medium,font_size_medium_ex_small, font_size_medium_ex_small2;
    public int transaction_amt_width, desc_width,wh_icon, double_button,contents_v3,contents_v3_gap,gap,banner_hgt;

    public BFc_Sizes(){
        // getScreenSize with "size" supplies the screen width, screen height, fixed width and
        // fixed height at indices 0 to 3. Layout boxes mostly use the fixed pair, while fonts use
        // the raw height.
        int[] sizes = BFc_ScreenSize.getScreenSize(activity,"size");
        screen_size = sizes;
        screen_width = sizes[0];
        screen_height = sizes[1];
        fixed_screen_width = sizes[2];
        fixed_screen_height = sizes[3];
        // Dividing first truncates: a fixed width of 1080 gives 1080/11 = 98, and 98 times 4 =
        // 392.
        logo_width = fixed_screen_width/11*4;
        logo_height = fixed_screen_height/15;
        logout_square = fixed_screen_width/15;
        footer_tab_square = fixed_screen_width/13;
        tabs_square = fixed_screen_width/11;
        tabs_square_text = fixed_screen_width/2;
        tabs_width = fixed_screen_width/4;
        header_box = fixed_screen_height/10;
        footer_tab_box = fixed_screen_width/4;
        footer_tab_box_height = fixed_screen_width/4;
        content_box_width = fixed_screen_width/3;
        content_box_height = fixed_screen_width;
        content_width = screen_width/20*9;
        content_height = screen_width/25;
        content_box = fixed_screen_height/12;
        content_box_v2 = fixed_screen_height/7;
        content_box_v3 = fixed_screen_height/7;
        content_box_v4 = fixed_screen_height/6;
        content_box_v5 = fixed_screen_height/5;
        contents_v3_gap = content_box_v3/10;
        // With a fixed height of 1920: 1920/7 = 274, half of that is 137, the gap is 27, and
        // 274/100*7 = 14, so contents_v3 = 137 - 27 + 14 = 124.
        contents_v3 = (fixed_screen_height/7)/2 - contents_v3_gap + (content_box_v3/100*7);
        desc_width = fixed_screen_width/5*3;
        transaction_amt_width = fixed_screen_width/5;
        wh_icon = content_box_v2/5*3;
        font_size_big = screen_height/50;
        font_size = screen_height/85;
        font_size_medium_big = screen_height/60;
        font_size_medium_big2 = screen_height/75;
        font_size_medium_big3 = screen_height/70;
        font_size_medium_small = screen_height/90;
        font_size_medium_ex_small = screen_height/110;
        font_size_medium_ex_small2 = screen_height/100;
        font_size_medium = screen_height/100;
        font_size_small = screen_height/120;
        font_size_small2 = screen_height/110;
        double_button = screen_width/11 * 4;
        gap  = fixed_screen_height/4;
        // The height left after subtracting a band as tall as the fixed width, nine tenths of the
        // header and the footer height. For 1080 by 1920 this is 1920 - 1080 - 171 - 270 = 399.
        banner_hgt = fixed_screen_height - fixed_screen_width - (header_box/10 *9) - footer_tab_box_height;
    }
}

package com.android.volley;

/**
 * Wrapper for resource->identifier mapping used for accessing resources from
 * the library.
 */
public final class R {

    /**
     * The string resources used in Volley.
     */
    public static final class string {
        public static final int auth_failed = 2131230802;
        public static final int generic_error = 2131230850;
        public static final int generic_server_down = 2131230851;
        public static final int generic_server_timeout = 2131230852;
        public static final int no_internet = 2131230879;
        public static final int no_network_connection = 2131230880;
        public static final int parsing_failed = 2131230883;
    }

    /**
     * The color resources used in Volley.
     */
    public static final class color {
        public static final int photo_crop_dim_color = 2131558528;
        public static final int photo_crop_highlight_color = 2131558529;
        public static final int solid_black = 2131558548;
    }

    /**
     * The dimen resources used in Volley.
     */
    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131296433;
        public static final int photo_crop_width = 2131296434;
        public static final int photo_preview_size = 2131296435;
    }
}

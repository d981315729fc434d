package cyou.joiplay.nscripter;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099690;
        public static int colorPrimary = 2131099691;
        public static int colorPrimaryDark = 2131099692;
        public static int colorPrimaryTrans = 2131099693;
        public static int colorText = 2131099694;
        public static int colorTextAccent = 2131099695;
        public static int ic_launcher_background = 2131099706;
        private color() {}
    }

    public static final class drawable {
        public static int background_button = 2131230803;
        public static int ic_launcher_foreground = 2131230823;
        private drawable() {}
    }

    public static final class id {
        public static int game_layout = 2131296366;
        public static int launcher_close_button = 2131296382;
        public static int launcher_hide_checkbox = 2131296383;
        public static int launcher_hide_textview = 2131296384;
        public static int launcher_icon_imageview = 2131296385;
        public static int launcher_info_textview = 2131296386;
        public static int launcher_license_textview = 2131296387;
        public static int launcher_log_button = 2131296388;
        public static int launcher_title_textview = 2131296389;
        public static int launcher_version_textview = 2131296390;
        public static int progText = 2131296420;
        private id() {}
    }

    public static final class layout {
        public static int nscripter_launcher = 2131492902;
        public static int nscripter_main = 2131492903;
        public static int nscripter_permission = 2131492904;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int checking_config = 2131623968;
        public static int close = 2131623970;
        public static int dump_logs = 2131623975;
        public static int error = 2131623976;
        public static int error_message = 2131623977;
        public static int got_no_data = 2131623982;
        public static int hide_icon = 2131623983;
        public static int manage_external_storage_permission_message = 2131623985;
        public static int ok = 2131623988;
        public static int permission = 2131623989;
        private string() {}
    }

    public static final class xml {
        public static int locale_config = 2131820544;
        private xml() {}
    }
}

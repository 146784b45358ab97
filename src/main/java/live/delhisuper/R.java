package live.delhisuper;

/**
 * Resource identifiers.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class color {
        private color() {}
        public static int brand_red = 0x7f020004;
        public static int brand_gold = 0x7f020003;
        public static int splash_bg = 0x7f02000c;
        public static int black = 0x7f020002;
        public static int white = 0x7f020011;
        public static int purple_200 = 0x7f020009;
        public static int purple_500 = 0x7f02000a;
        public static int purple_700 = 0x7f02000b;
        public static int teal_200 = 0x7f02000d;
        public static int teal_700 = 0x7f02000e;
    }

    public static final class style {
        private style() {}
        public static int Theme_App_Starting = 0x7f0a0010;
        public static int Theme_DelhiSuperLive = 0x7f0a0011;
    }

    public static final class drawable {
        private drawable() {}
        public static int app_logo = 0x7f040001;
        public static int logo = 0x7f04000d;
        public static int transparent_drawable = 0x7f04001b;
        public static int ic_launcher_background = 0x7f04000a;
        public static int ic_launcher_foreground = 0x7f04000b;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
    }
}

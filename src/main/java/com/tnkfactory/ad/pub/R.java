package com.tnkfactory.ad.pub;

public final class R {
    private R() {}

    public static final class attr {
        public static final int placement_id = 0x7f03005a;

        private attr() {}
    }

    public static final class drawable {
        public static final int btn_close_shape = 0x7f0700af;
        public static final int btn_pause = 0x7f0700b0;
        public static final int btn_play = 0x7f0700b1;
        public static final int btn_video_play = 0x7f0700b2;
        public static final int btn_video_volume = 0x7f0700b3;
        public static final int btn_vol_off = 0x7f0700b4;
        public static final int btn_vol_on = 0x7f0700b5;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f100052;

        private string() {}
    }


    public static final class color {
        public static final int colorAccent = 0x7f050028;
        public static final int colorPrimary = 0x7f050029;
        public static final int colorPrimaryDark = 0x7f05002a;
        private color() {}

    }

    public static final class styleable {
        public static final int AdView_placement_id = 0;
        public static final int[] AdView = {
                0x7f03005a
        };

        private styleable() {}
    }
}

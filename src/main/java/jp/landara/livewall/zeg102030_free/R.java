package jp.landara.livewall.zeg102030_free;

public final class R {

    public static final class array {
        public static final int entries_back_pre = 2131034112;
        public static final int entries_bright_pre = 2131034122;
        public static final int entries_hanokazu_pre = 2131034114;
        public static final int entries_heart_pre = 2131034118;
        public static final int entries_kaze_pre = 2131034116;
        public static final int entries_list_pre = 2131034120;
        public static final int entries_speed_pre = 2131034124;
        public static final int entryvalues_back_pre = 2131034113;
        public static final int entryvalues_bright_pre = 2131034123;
        public static final int entryvalues_hanokazu_pre = 2131034115;
        public static final int entryvalues_heart_pre = 2131034119;
        public static final int entryvalues_kaze_pre = 2131034117;
        public static final int entryvalues_list_pre = 2131034121;
        public static final int entryvalues_speed_pre = 2131034125;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int back3 = 2130837504;
        public static final int ha1 = 2130837505;
        public static final int ha2 = 2130837506;
        public static final int icon = 2130837507;
        public static final int nagare1 = 2130837508;
        public static final int pi = 2130837509;
        public static final int pi_b1 = 2130837510;
        public static final int pi_g1 = 2130837511;
        public static final int pi_r1 = 2130837512;
        public static final int pi_y = 2130837513;
        public static final int pi_y1 = 2130837514;
        public static final int tap1 = 2130837515;
        public static final int tap2 = 2130837516;
        public static final int tap3 = 2130837517;
        public static final int tap4 = 2130837518;
        public static final int yuki0 = 2130837519;
        public static final int yuki1 = 2130837520;
        public static final int yuki10 = 2130837521;
        public static final int yuki11 = 2130837522;
        public static final int yuki12 = 2130837523;
        public static final int yuki13 = 2130837524;
        public static final int yuki2 = 2130837525;
        public static final int yuki3 = 2130837526;
        public static final int yuki4 = 2130837527;
        public static final int yuki5 = 2130837528;
        public static final int yuki6 = 2130837529;
        public static final int yuki7 = 2130837530;
        public static final int yuki8 = 2130837531;
        public static final int yuki9 = 2130837532;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131099649;
        public static final int back_bright = 2131099673;
        public static final int back_title = 2131099653;
        public static final int bright_sum = 2131099674;
        public static final int full = 2131099676;
        public static final int full_cancel = 2131099680;
        public static final int full_ok = 2131099679;
        public static final int full_sum = 2131099682;
        public static final int full_t = 2131099677;
        public static final int full_t2 = 2131099678;
        public static final int hanokazu_sum = 2131099651;
        public static final int heart = 2131099655;
        public static final int hello = 2131099648;
        public static final int kaze_sum = 2131099652;
        public static final int ki = 2131099656;
        public static final int kind_tap = 2131099658;
        public static final int lp_sum = 2131099672;
        public static final int size_of_fireworks = 2131099671;
        public static final int speed_sum = 2131099675;
        public static final int tap_Heart = 2131099662;
        public static final int tap_Heart_off = 2131099664;
        public static final int tap_Heart_on = 2131099663;
        public static final int tap_Sphere = 2131099659;
        public static final int tap_Sphere_off = 2131099661;
        public static final int tap_Sphere_on = 2131099660;
        public static final int tap_crystal = 2131099668;
        public static final int tap_crystal_off = 2131099670;
        public static final int tap_crystal_on = 2131099669;
        public static final int tap_enable = 2131099681;
        public static final int tap_star = 2131099665;
        public static final int tap_star_off = 2131099667;
        public static final int tap_star_on = 2131099666;
        public static final int title = 2131099650;
        public static final int tree = 2131099657;
        public static final int yuki = 2131099654;
    }

    public static final class xml {
        public static final int preferences = 2130968576;
        public static final int wallpaper = 2130968577;
    }
}

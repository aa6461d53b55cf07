/*
 * Holds fixed int identifiers for text and drawable entries, grouped in nested classes by kind, so
 * callers write AppResources.string.name or AppResources.Drawable2.name. Every field is a static
 * final int with a constant initializer, so Java copies each value into the code that reads it,
 * and changing a value here means recompiling every class that uses it.
 */
package unnamed;

/**
 * Final, so it can't be subclassed; it declares no instance state and serves only as a namespace
 * for the nested classes.
 */
public final class AppResources {
    /**
     * Every value in this class is distinct, so an int compared against these constants matches at
     * most one name.
     */
    public static final class string {
        public static final int ser_error_tableid = 0x7f0e0238;
        public static final int ser_no_table = 0x7f0e0239;
        public static final int ser_pay_acount_less = 0x7f0e023a;
        public static final int ser_pay_already_paied = 0x7f0e023b;
        public static final int ser_pay_empty_orderid = 0x7f0e023c;
        public static final int ser_pay_faild_scancode = 0x7f0e023d;
        public static final int ser_pay_invalid_amt = 0x7f0e023e;
        public static final int ser_pay_invalid_order = 0x7f0e023f;
        public static final int ser_pay_no_host = 0x7f0e0240;
        public static final int ser_pay_no_member_blance = 0x7f0e0241;
        public static final int ser_pay_no_member_score = 0x7f0e0242;
        public static final int ser_pay_no_payinfo = 0x7f0e0243;
        public static final int ser_pay_no_permission = 0x7f0e0244;
        public static final int ser_pay_no_user = 0x7f0e0245;
        public static final int ser_pay_order_processed = 0x7f0e0246;
        public static final int ser_pay_shifted = 0x7f0e0247;
        public static final int ser_pay_zero_amt = 0x7f0e0248;
        /**
         * Differs from serr_invalid_order below only by its suffix, and the two hold different
         * values, so they are separate entries.
         */
        public static final int serr_invalid_orderid = 0x7f0e0253;

        /**
         * Second group; its values interleave with the first, filling the range between
         * ser_pay_zero_amt and serr_invalid_orderid, so source order says nothing about value
         * order.
         */
        public static final int app_name = 0x7f0e002f;
        public static final int excp_conn_decry_fail = 0x7f0e008e;
        public static final int excp_conn_head = 0x7f0e008f;
        public static final int excp_decry_fail = 0x7f0e0090;
        public static final int serr_business_fail = 0x7f0e0249;
        public static final int serr_conn_excption = 0x7f0e024a;
        public static final int serr_conn_faile = 0x7f0e024b;
        public static final int serr_connect_fail = 0x7f0e024c;
        public static final int serr_connect_time_out = 0x7f0e024d;
        public static final int serr_deserialize_fail = 0x7f0e024e;
        public static final int serr_error_default = 0x7f0e024f;
        public static final int serr_host_version_low = 0x7f0e0250;
        public static final int serr_inner_excption = 0x7f0e0251;
        public static final int serr_invalid_order = 0x7f0e0252;
        public static final int serr_login_expired = 0x7f0e0254;
        public static final int serr_no_order = 0x7f0e0255;
        public static final int serr_order_changed = 0x7f0e0256;
        public static final int serr_order_duplicate = 0x7f0e0257;
        public static final int serr_order_token_expired = 0x7f0e0258;
        public static final int serr_server_version_low = 0x7f0e0259;
        public static final int serr_shop_data_expired = 0x7f0e025a;
        public static final int serr_success = 0x7f0e025b;
        public static final int serr_wrop_shop = 0x7f0e025c;
        public static final int upgrade_auto_install_hint = 0x7f0e038a;

    }

    /**
     * Drawable identifiers; the two values differ from each other and from every value in string.
     */
    public static final class Drawable2 {
        public static final int bizcenter_drive_path = 0x7f020000;
        public static final int nodeInfoKeyTextConfig = 0x7f020003;

    }
}

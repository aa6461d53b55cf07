package unnamed;

/**
 * Holds int identifiers for string resources, grouped in the nested class below.
 */
public final class AppResources2 {

    /**
     * Each field is a static final int initialised with a literal, so it is a compile-time
     * constant. The compiler copies the value into every class that reads it, so a changed number
     * only reaches callers once they are recompiled. All values share the high 16 bits 0x7f0e, and
     * only the low half differs, for example 0x7f0e002f for app_name. Fields are not sorted by
     * value, so new entries can go anywhere. Two fields both described as connect failed still
     * carry distinct values, 0x7f0e024c and 0x7f0e024b, so they cannot replace each other.
     */
    public static final class StringIds {

        /*
         *  Application name.
         */
        public static final int app_name = 0x7f0e002f;

        /*
         *  Connection decryption failed.
         */
        public static final int excp_conn_decry_fail = 0x7f0e008e;

        /*
         *  Connection header exception.
         */
        public static final int excp_conn_head = 0x7f0e008f;

        /*
         *  Decryption failed.
         */
        public static final int excp_decry_fail = 0x7f0e0090;

        /*
         *  Duplicate order.
         */
        public static final int serr_order_duplicate = 0x7f0e0257;

        /*
         *  Invalid order.
         */
        public static final int serr_invalid_order = 0x7f0e0252;

        /*
         *  Connect failed.
         */
        public static final int serr_connect_fail = 0x7f0e024c;

        /*
         *  Connect time out.
         */
        public static final int serr_connect_time_out = 0x7f0e024d;

        /*
         *  Business failure.
         */
        public static final int serr_business_fail = 0x7f0e0249;

        /*
         *  Default error.
         */
        public static final int serr_error_default = 0x7f0e024f;

        /*
         *  Login expired.
         */
        public static final int serr_login_expired = 0x7f0e0254;

        /*
         *  Host version low.
         */
        public static final int serr_host_version_low = 0x7f0e0250;

        /*
         *  Connect excption.
         */
        public static final int serr_conn_excption = 0x7f0e024a;

        /*
         *  Server version low.
         */
        public static final int serr_server_version_low = 0x7f0e0259;

        /*
         *  Inner exception.
         */
        public static final int serr_inner_excption = 0x7f0e0251;

        /*
         *  Shop data expired.
         */
        public static final int serr_shop_data_expired = 0x7f0e025a;

        /*
         *  Order changed.
         */
        public static final int serr_order_changed = 0x7f0e0256;

        /*
         *  No order.
         */
        public static final int serr_no_order = 0x7f0e0255;

        /*
         *  Order token expired.
         */
        public static final int serr_order_token_expired = 0x7f0e0258;

        /*
         *  Wrong shop.
         */
        public static final int serr_wrop_shop = 0x7f0e025c;

        /*
         *  Connect failed.
         */
        public static final int serr_conn_faile = 0x7f0e024b;

        /*
         *  Upgrade auto-install hint.
         */
        public static final int upgrade_auto_install_hint = 0x7f0e038a;

        /*
         *  Invalid order id.
         */
        public static final int serr_invalid_orderid = 0x7f0e0253;

        /*
         *  Success.
         */
        public static final int serr_success = 0x7f0e025b;

        /*
         *  Deserialize failed.
         */
        public static final int serr_deserialize_fail = 0x7f0e024e;
    }
}

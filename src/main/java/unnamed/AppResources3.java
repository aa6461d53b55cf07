/*
 * Holds int id constants for one drawable and a set of strings, grouped by resource kind into two
 * nested classes and read only as static fields. The string ids have the int type that
 * ResourceFormatter.getFormattedString takes as its resId, and that method resolves them through
 * the app context. Every field is a static final int set from a literal, so each is a compile-time
 * constant that the Java compiler copies into the code that reads it. Editing a value here does
 * not reach already compiled callers until they are rebuilt.
 */
package unnamed;

/**
 * Final and with no instance members, so it is used only as a namespace for the two nested
 * classes.
 */
public final class AppResources3 {

  
    /**
     * Keeps the drawable id apart from the string ids, so the class a caller names shows which
     * kind of resource the number refers to.
     */
    public static final class DrawableRes {
        /**
         * A constant expression, so it can serve as a case label in a switch as well as a method
         * argument.
         */
        public static final int print_drive_path = 2130837509;
    }
    
    /**
     * Holds the string ids; the lowercase class name stands as written, so callers refer to it as
     * AppResources3.string. Declaration order has no effect on any value.
     */
    public static final class string {
    	/**
    	 * The first three fields sit ahead of the alphabetical run below; moving them changes
    	 * nothing, since each value is fixed by its own literal. A trailing underscore, as in
    	 * report_no_, makes a separate constant from any name without it.
    	 */
    	public static final int report_no_ = 2131624483;
    	public static final int pay_status = 2131624411;
    	public static final int print_order_summary = 2131624436;
        /**
         * The leading underscore is needed because void is a Java keyword; this id is distinct
         * from void_ further down, so the two cannot be swapped.
         */
        public static final int _void = 2131623937;
        public static final int alipay = 2131623978;
        public static final int amex = 2131623980;
        /**
         * amex and amex_ differ only by the trailing underscore yet hold different values, and
         * picking the wrong one yields different text rather than an error; cash and cash_, date
         * and date_, and table and table_ work the same way.
         */
        public static final int amex_ = 2131623981;
        public static final int amount = 2131623982;
        public static final int app_name = 2131623983;
        public static final int avg_bills = 2131623987;
        public static final int avg_paxs = 2131623988;
        public static final int bill_no_ = 2131624002;
        public static final int boh = 2131624017;
        public static final int card_no = 2131624020;
        public static final int cash = 2131624021;
        public static final int cash_ = 2131624022;
        public static final int cash_in = 2131624023;
        public static final int cash_out = 2131624024;
        public static final int cashier = 2131624025;
        public static final int changes = 2131624026;
        public static final int check_closed = 2131624027;
        public static final int com_credits = 2131624034;
        public static final int customer_name = 2131624039;
        public static final int date = 2131624040;
        public static final int date_ = 2131624041;
        public static final int detail_analysis = 2131624044;
        public static final int diner = 2131624045;
        public static final int dinner_intern = 2131624051;
        public static final int disc_summary = 2131624053;
        public static final int discount = 2131624054;
        public static final int discount_on_per = 2131624055;
        public static final int discount_on_pri = 2131624056;
        public static final int discount_title = 2131624057;
        public static final int distribution_address = 2131624058;
        public static final int distribution_money = 2131624059;
        public static final int distribution_total = 2131624060;
        public static final int ent = 2131624064;
        public static final int ent_bills = 2131624065;
        public static final int ent_items = 2131624066;
        public static final int ent_plu = 2131624067;
        public static final int eta = 2131624077;
        public static final int food_box = 2131624092;
        public static final int grand_total = 2131624096;
        public static final int hold_bill = 2131624097;
        public static final int hour = 2131624098;
        public static final int hourly_sales = 2131624099;
        public static final int house_charge = 2131624100;
        public static final int inclusive_tax = 2131624103;
        public static final int item_name = 2131624111;
        public static final int item_sales = 2131624112;
        public static final int jbl = 2131624113;
        public static final int jcb = 2131624114;
        public static final int jifen = 2131624115;
        public static final int kg = 2131624117;
        public static final int kot_copy = 2131624118;
        public static final int kot_no_ = 2131624119;
        /**
         * mackout_print stands as spelled; renaming it means updating every reference, because the
         * compiler matches fields by exact name.
         */
        public static final int mackout_print = 2131624146;
        public static final int mastercard = 2131624157;
        public static final int mc = 2131624158;
        public static final int media = 2131624160;
        public static final int member_card = 2131624166;
        /**
         * The values are not contiguous, so no id can be computed from another by adding an
         * offset; mobile is not member_card plus one.
         */
        public static final int mobile = 2131624345;
        public static final int modifier_analysis = 2131624346;
        public static final int monthly_end_date = 2131624347;
        public static final int monthly_plu = 2131624348;
        public static final int monthly_sales = 2131624349;
        public static final int monthly_start_date = 2131624350;
        public static final int nets = 2131624361;
        public static final int nett_sales = 2131624362;
        public static final int op = 2131624374;
        public static final int order_no_ = 2131624380;
        public static final int order_receipt = 2131624382;
        public static final int order_remark = 2131624383;
        public static final int order_time = 2131624385;
        public static final int pax = 2131624392;
        public static final int plu_name = 2131624427;
        public static final int pos = 2131624428;
        public static final int powered_by_alfred = 2131624429;
        public static final int print_dept = 2131624431;
        public static final int print_item = 2131624432;
        public static final int print_no = 2131624435;
        public static final int print_order_user = 2131624437;
        public static final int print_qty = 2131624438;
        public static final int print_sprice = 2131624439;
        public static final int print_time = 2131624440;
        public static final int print_times = 2131624441;
        public static final int print_total = 2131624442;
        public static final int print_user = 2131624443;
        public static final int rounding = 2131624496;
        public static final int rounding_print = 2131624497;
        public static final int sales_analysis = 2131624498;
        public static final int see_you = 2131624503;
        public static final int sub_total = 2131624758;
        public static final int summary_analysis = 2131624760;
        public static final int swift_no_ = 2131624761;
        public static final int table = 2131624781;
        public static final int table_ = 2131624782;
        public static final int take_out_bottom_remark = 2131624793;
        public static final int take_out_label = 2131624794;
        public static final int takeaway_print = 2131624795;
        public static final int tax_svc = 2131624797;
        public static final int total_boh = 2131624822;
        public static final int total_card = 2131624823;
        public static final int total_cash = 2131624824;
        public static final int total_disc = 2131624825;
        public static final int total_ent = 2131624826;
        public static final int total_nets = 2131624827;
        public static final int total_of_bills = 2131624828;
        public static final int total_of_paxs = 2131624829;
        public static final int total_open_items = 2131624830;
        public static final int total_tax = 2131624831;
        public static final int total_taxsvc = 2131624832;
        public static final int total_void = 2131624833;
        public static final int tran = 2131624834;
        public static final int type = 2131624836;
        public static final int unionpay = 2131624839;
        public static final int variance = 2131624843;
        public static final int visa = 2131624844;
        public static final int void_ = 2131624845;
        public static final int void_bills = 2131624846;
        public static final int void_items = 2131624847;
        public static final int void_items_bills = 2131624848;
        public static final int void_plu = 2131624849;
        public static final int vr_summary = 2131624850;
        public static final int weixin = 2131624854;
        public static final int wifi_printer_connect_error = 2131624855;
        public static final int wifi_printer_connect_success = 2131624856;
        public static final int wifi_printer_disconnect_success = 2131624857;
        public static final int wifi_printer_nopaper = 2131624858;
        /**
         * Last field; the class has only constants and no methods, so adding an id means adding
         * one more line like this with its own literal.
         */
        public static final int wifi_printer_send_failed = 2131624859;

    }
    
}

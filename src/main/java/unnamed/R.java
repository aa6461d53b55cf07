package unnamed;

/**
 * 本包及引用 unnamed.R 的文件所用的资源 id，取自应用的 R
 */
public final class R {

    public static final class anim {
        public static final int rotate = com.raldelor.myd.xiaosan.R.anim.rotate;
    }

    public static final class drawable {
        public static final int bg_bind_search = com.raldelor.myd.xiaosan.R.drawable.bg_bind_search;
        public static final int bg_bind_sync = com.raldelor.myd.xiaosan.R.drawable.bg_bind_sync;
    }

    public static final class id {
        public static final int bind_tips = com.raldelor.myd.xiaosan.R.id.bind_tips;
        public static final int bt_center_set = com.raldelor.myd.xiaosan.R.id.bt_center_set;
        public static final int bt_dialog_left = com.raldelor.myd.xiaosan.R.id.bt_dialog_left;
        public static final int bt_dialog_right = com.raldelor.myd.xiaosan.R.id.bt_dialog_right;
        public static final int et_center_ip = com.raldelor.myd.xiaosan.R.id.et_center_ip;
        public static final int et_shopid = com.raldelor.myd.xiaosan.R.id.et_shopid;
        public static final int iv_bind_payment_code = com.raldelor.myd.xiaosan.R.id.iv_bind_payment_code;
        public static final int mHostSearchRefreshView = com.raldelor.myd.xiaosan.R.id.mHostSearchRefreshView;
        public static final int mProgressImg = com.raldelor.myd.xiaosan.R.id.mProgressImg;
        public static final int manualRestore = com.raldelor.myd.xiaosan.R.id.manualRestore;
        public static final int no_show_any_more = com.raldelor.myd.xiaosan.R.id.no_show_any_more;
        public static final int rl_titlebar = com.raldelor.myd.xiaosan.R.id.rl_titlebar;
        public static final int search_anim = com.raldelor.myd.xiaosan.R.id.search_anim;
        public static final int search_host = com.raldelor.myd.xiaosan.R.id.search_host;
        public static final int search_tips = com.raldelor.myd.xiaosan.R.id.search_tips;
        public static final int syncImg = com.raldelor.myd.xiaosan.R.id.syncImg;
        public static final int sync_action = com.raldelor.myd.xiaosan.R.id.sync_action;
        public static final int sync_anim = com.raldelor.myd.xiaosan.R.id.sync_anim;
        public static final int sync_container = com.raldelor.myd.xiaosan.R.id.sync_container;
        public static final int sync_result_tips = com.raldelor.myd.xiaosan.R.id.sync_result_tips;
        public static final int title_bind_search = com.raldelor.myd.xiaosan.R.id.title_bind_search;
        public static final int title_bind_sync = com.raldelor.myd.xiaosan.R.id.title_bind_sync;
        public static final int tv_close = com.raldelor.myd.xiaosan.R.id.tv_close;
        public static final int tv_dialog_msg = com.raldelor.myd.xiaosan.R.id.tv_dialog_msg;
        public static final int tv_dialog_title = com.raldelor.myd.xiaosan.R.id.tv_dialog_title;
        public static final int tv_title = com.raldelor.myd.xiaosan.R.id.tv_title;
        public static final int tv_titleBar_back = com.raldelor.myd.xiaosan.R.id.tv_titleBar_back;
        public static final int tv_title_left = com.raldelor.myd.xiaosan.R.id.tv_title_left;
        public static final int tv_title_middle = com.raldelor.myd.xiaosan.R.id.tv_title_middle;
        public static final int tv_title_right = com.raldelor.myd.xiaosan.R.id.tv_title_right;
    }

    public static final class layout {
        public static final int air_bind_sync_layout = com.raldelor.myd.xiaosan.R.layout.air_bind_sync_layout;
        public static final int air_center_config_layout = com.raldelor.myd.xiaosan.R.layout.air_center_config_layout;
        public static final int air_search_host_error = com.raldelor.myd.xiaosan.R.layout.air_search_host_error;
        public static final int air_search_host_ing = com.raldelor.myd.xiaosan.R.layout.air_search_host_ing;
        public static final int bind_search_air_layout = com.raldelor.myd.xiaosan.R.layout.bind_search_air_layout;
        public static final int bind_search_layout = com.raldelor.myd.xiaosan.R.layout.bind_search_layout;
        public static final int bind_sync_layout = com.raldelor.myd.xiaosan.R.layout.bind_sync_layout;
        public static final int biz_center_config_layout = com.raldelor.myd.xiaosan.R.layout.biz_center_config_layout;
        public static final int dialog_upgrade_hint_layout = com.raldelor.myd.xiaosan.R.layout.dialog_upgrade_hint_layout;
        public static final int view_display_qr_code = com.raldelor.myd.xiaosan.R.layout.view_display_qr_code;
        public static final int view_title = com.raldelor.myd.xiaosan.R.layout.view_title;
    }

    public static final class string {
        public static final int ip_address_null = com.raldelor.myd.xiaosan.R.string.ip_address_null;
        public static final int shop_address_null = com.raldelor.myd.xiaosan.R.string.shop_address_null;
    }

    public static final class style {
        public static final int MwUpgradeDialogTheme = com.raldelor.myd.xiaosan.R.style.MwUpgradeDialogTheme;
    }

    public static final class styleable {
        public static final int[] titleview = com.raldelor.myd.xiaosan.R.styleable.titleview;
        public static final int titleview_titleStr = com.raldelor.myd.xiaosan.R.styleable.titleview_titleStr;
    }
}

/*
 * Gathers resource ids and database names under one class. Each int field holds the same value as
 * the same-named entry of the application's R class, grouped in nested classes that mirror R's own
 * groups (anim, string, id, layout, style), while DbName holds plain strings. Code in this package
 * reads ids as ResultCodes.id.x and so on. A resource renamed or removed in the application must
 * be changed here too, or this class no longer compiles.
 */
package unnamed;

/**
 * 资源 id（取自应用的 R）与数据库键
 */
public final class ResultCodes {

    /**
     * Fragment transition animations, paired as in and out for opening and for closing.
     */
    public static final class Anim {
        public static final int anim_fragment_close_in = com.raldelor.myd.xiaosan.R.anim.anim_fragment_close_in;
        public static final int anim_fragment_close_out = com.raldelor.myd.xiaosan.R.anim.anim_fragment_close_out;
        public static final int anim_fragment_in = com.raldelor.myd.xiaosan.R.anim.anim_fragment_in;
        public static final int anim_fragment_out = com.raldelor.myd.xiaosan.R.anim.anim_fragment_out;
    }

    /**
     * Database names as literal strings rather than resource ids; nothing here comes from R.
     */
    public static final class DbName {
        public static final String mwclient = "mwclient";
        public static final String mwprint_task = "mwprint_task";
    }

    /**
     * These are string resource ids for error messages, not numeric codes; resolve them with
     * getString before showing them.
     */
    public static final class ErrorCode {
        public static final int excp_conn_head = com.raldelor.myd.xiaosan.R.string.excp_conn_head;
        public static final int excp_decry_fail = com.raldelor.myd.xiaosan.R.string.excp_decry_fail;
        public static final int serr_inner_excption = com.raldelor.myd.xiaosan.R.string.serr_inner_excption;
    }

    /**
     * View ids, named in lowercase to match R.id so that lookups read the same as they would with
     * R.
     */
    public static final class id {
        public static final int active = com.raldelor.myd.xiaosan.R.id.active;
        public static final int bind_result = com.raldelor.myd.xiaosan.R.id.bind_result;
        public static final int btMigrateData = com.raldelor.myd.xiaosan.R.id.btMigrateData;
        public static final int btRefreshDevice = com.raldelor.myd.xiaosan.R.id.btRefreshDevice;
        public static final int host_list_spinner = com.raldelor.myd.xiaosan.R.id.host_list_spinner;
        public static final int jump_bind_host = com.raldelor.myd.xiaosan.R.id.jump_bind_host;
        public static final int jump_to_sync = com.raldelor.myd.xiaosan.R.id.jump_to_sync;
        public static final int rlDevice = com.raldelor.myd.xiaosan.R.id.rlDevice;
        public static final int shopid_input = com.raldelor.myd.xiaosan.R.id.shopid_input;
        public static final int title_bind_host = com.raldelor.myd.xiaosan.R.id.title_bind_host;
        public static final int to_dev = com.raldelor.myd.xiaosan.R.id.to_dev;
        public static final int tvCheckExternalDevice = com.raldelor.myd.xiaosan.R.id.tvCheckExternalDevice;
        public static final int tvDeviceNameItem = com.raldelor.myd.xiaosan.R.id.tvDeviceNameItem;
        public static final int tvDeviceTypeItem = com.raldelor.myd.xiaosan.R.id.tvDeviceTypeItem;
        public static final int tvDeviceWayItem = com.raldelor.myd.xiaosan.R.id.tvDeviceWayItem;
        public static final int tvIPSetting = com.raldelor.myd.xiaosan.R.id.tvIPSetting;
        public static final int tv_active_center_register = com.raldelor.myd.xiaosan.R.id.tv_active_center_register;
        public static final int view_holder_item = com.raldelor.myd.xiaosan.R.id.view_holder_item;
    }

    /**
     * Layout resource ids, passed to an inflater.
     */
    public static final class layout {
        public static final int active_center_air_layout = com.raldelor.myd.xiaosan.R.layout.active_center_air_layout;
        public static final int active_center_layout = com.raldelor.myd.xiaosan.R.layout.active_center_layout;
        public static final int active_result_air_layout = com.raldelor.myd.xiaosan.R.layout.active_result_air_layout;
        public static final int active_result_layout = com.raldelor.myd.xiaosan.R.layout.active_result_layout;
        public static final int air_bind_host_layout = com.raldelor.myd.xiaosan.R.layout.air_bind_host_layout;
        public static final int air_host_spinner = com.raldelor.myd.xiaosan.R.layout.air_host_spinner;
        public static final int bind_host_layout = com.raldelor.myd.xiaosan.R.layout.bind_host_layout;
        public static final int extera_device_fragment = com.raldelor.myd.xiaosan.R.layout.extera_device_fragment;
        public static final int extera_device_item = com.raldelor.myd.xiaosan.R.layout.extera_device_item;
        public static final int host_spinner = com.raldelor.myd.xiaosan.R.layout.host_spinner;
        public static final int host_spinner_dropdown = com.raldelor.myd.xiaosan.R.layout.host_spinner_dropdown;
    }

    /**
     * Style resource id, for example for a dialog theme.
     */
    public static final class style {
        public static final int DialogMaterial = com.raldelor.myd.xiaosan.R.style.DialogMaterial;
    }
}

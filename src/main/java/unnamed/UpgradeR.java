/*
 * Integer resource ids for the upgrade dialog's attribute, views, layout and styles, grouped by
 * resource kind in nested classes. As compile-time constants, they are copied into calling code
 * when it is compiled, so changing one means recompiling every class that uses it.
 */
package unnamed;

public final class UpgradeR {

    public static final class Attr {
        public static final int nodeInfoKeyTextConfig = 2130837507;
    }

    public static final class Id {
        public static final int bt_dialog_left = 2131230859;
        public static final int bt_dialog_right = 2131230860;
        public static final int no_show_any_more = 2131231800;
        public static final int tv_dialog_msg = 2131232495;
        public static final int tv_dialog_title = 2131232496;
        public static final int v_2 = 2131232708;
    }

    public static final class Layout2 {
        public static final int dialog_upgrade_hint_layout = 2131361925;
    }

    public static final class Style {
        public static final int MwUpgradeDialogTheme = 2131689660;
        public static final int MwUpgrade_Window_DialogAnimation = 2131689659;
        public static final int mwupgrade_button_style = 2131689896;
    }
}

/*
 * Hard-coded resource ids used by the presentation screens, grouped by resource type.
 */
package com.raldelor.android.mwviceshow;

/**
 * Fixed resource ids; each must equal the id generated for the resource it names, or lookups get
 * the wrong resource.
 */
public final class AppResources {
	/**
	 * Layout ids.
	 */
	public static final class LayoutRes {
		/**
		 * Hard-coded values that do not follow the build. If the generated ids change, these must
		 * be updated by hand.
		 */
		public static final int presentation_content=2131362110;
		public static final int item_sm=2131362031;
		public static final int item_text=2131362035;
		public static final int presentation_menu_layout1=2131362111;
	}

	/**
	 * Drawable ids.
	 */
	public static final class DrawableRes {
		public static final int bg_default=2131165358;
	}

	/**
	 * View ids.
	 */
	public static final class IdRes {
		public static final int rl=2131231944;
		public static final int hv=2131231088;
		public static final int videoView=2131232716;
		public static final int tvTitle=2131232420;
		public static final int viewFlipper=2131232719;
		public static final int lv=2131231234;
		/**
		 * tv0 through tv3 are four consecutive values.
		 */
		public static final int tv0=2131232277;
		public static final int tv1=2131232278;
		public static final int tv2=2131232279;
		public static final int tv3=2131232280;
		public static final int sv1=2131232103;
		public static final int itemview=2131231148;
		public static final int orderInfoLayout=2131231820;
	}
	/**
	 * The fixed values 0x7f010013/0x7f010014 cannot be given to anims (aapt keeps type 0x01 for
	 * attr), so these take the ids generated for res/anim/enter_in and enter_out.
	 */
	public static final class AnimRes {
		/**
		 * Taken from the generated R class, so these follow the build automatically.
		 */
		public static final int enter_in=com.raldelor.myd.xiaosan.R.anim.enter_in;
		public static final int enter_out=com.raldelor.myd.xiaosan.R.anim.enter_out;
	}
}

/*
 * Points at the app R's orderDishesCustomRequestView attribute array, so code here can read those
 * attributes by this name.
 */
package unnamed;

/**
 * 自定义控件属性，取自应用的 R
 */
public final class LibraryR {

    public static final class styleable {
        public static final int[] orderDishesCustomRequestView = com.raldelor.myd.xiaosan.R.styleable.orderDishesCustomRequestView;
    }
}

/*
 * Exposes the NiceSpinner styleable attribute array from the app's R class in this package.
 */
package unnamed;

/**
 * 自定义控件属性，取自应用的 R
 */
public final class ResourceIds {

    public static final class styleable {
        public static final int[] NiceSpinner = com.raldelor.myd.xiaosan.R.styleable.NiceSpinner;
    }
}

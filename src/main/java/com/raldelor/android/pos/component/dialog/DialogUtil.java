/*
 * Adds showDefaultProgress, one more name for ProgressDialogs.show(host), so callers reach every
 * helper through this class.
 */
package com.raldelor.android.pos.component.dialog;

import com.raldelor.android.pos.base.BaseActivity2;

/**
 * The loading dialog helpers under the name some callers use; see ProgressDialogs.
 */
public class DialogUtil extends ProgressDialogs {

    public static Progress showDefaultProgress(BaseActivity2 host) {
        return show(host);
    }
}

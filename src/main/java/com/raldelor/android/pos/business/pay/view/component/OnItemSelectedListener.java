/*
 * Callback that reports a selected item by its position.
 */
package com.raldelor.android.pos.business.pay.view.component;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}

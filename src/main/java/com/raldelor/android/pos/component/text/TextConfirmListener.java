/*
 * Receives the confirmed text; returning true lets the dialog close, and false keeps it open.
 */
package com.raldelor.android.pos.component.text;

public interface TextConfirmListener {
    boolean confirm(String value);
}

/*
 * Holds one note choice for a dish. Callers set price and num, and calcTotal derives totalPrice
 * from them, so totalPrice stays stale until calcTotal runs again after either one changes.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/** One note (ask) that can be put on a dish, with the amount chosen. */
public class NoteItemModel extends BaseBean {
    public int id = 0;
    public String name = "";
    /** Group (tbaskgp) the note belongs to. */
    public String groupIDFather = "";
    public int fiIsShow = 0;
    public BigDecimal price = BigDecimal.ZERO;
    public BigDecimal num = BigDecimal.ZERO;
    public BigDecimal totalPrice = BigDecimal.ZERO;
    public boolean selected = false;

    /**
     * A BigDecimal product keeps the sum of both scales: a price of 2.50 times a num of 3 gives
     * 7.50, and times 1.5 gives 3.750.
     */
    public void calcTotal() {
        totalPrice = price.multiply(num);
    }

    /**
     * Copies through super.clone and narrows the result to this class. The checked exception is
     * turned into an AssertionError, so callers need no try block.
     */
    @Override
    public NoteItemModel clone() {
        try {
            return (NoteItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e); // BaseBean is Cloneable
        }
    }
}

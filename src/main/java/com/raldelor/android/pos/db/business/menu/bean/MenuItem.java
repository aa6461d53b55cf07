/*
 * Represents a dish on the menu and, once init gives it a MenuBiz, one order line of that dish.
 * Config bits decide what may be done to the line, such as gifting, discounting, weighing or
 * charging a service fee. The count, gift and discount methods only change menuBiz; the amounts
 * are refreshed only by calcTotal, which must run after such changes, and processServiceFee reads
 * the totalPrice that calcTotal leaves. The calcRealMofier methods price a modifier on a clone
 * scaled to its parent line, so the modifier's own state stays unchanged.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import unnamed.DateUtils;
import unnamed.Logger;

/**
 * 菜品；点到订单中后 menuBiz 保存其业务数据
 */
public class MenuItem extends BaseBean {
    public int itemID = 0;
    public String name = "";
    public String fsHelpCode = "";
    public String fsItemId = "";
    public String categoryCode = "";//菜品分类，套餐明细为分组ID
    public boolean isCategory = false;
    public int outOfStockStatus = 0;//1为沽清
    /**
     * Flag bits set by MenuItemConfigurer: 0x01 cuisine, 0x02 several units, 0x04 practices,
     * 0x08 giftable, 0x10 discountable, 0x20 weighed, 0x100 package, 0x200 market price,
     * 0x400 ingredients, 0x1000 default package item, 0x2000 service fee, 0x10000 multi-practice.
     */
    public int config = 0;
    public int packID = 0;//套餐ID
    public int packSubID = 0;//套餐分组ID
    /**
     * restoreCurrentUnit and updateCurrentUnit need this to be non-null, while calcTotal skips the
     * unit price step when it is null and keeps the current price.
     */
    public UnitModel currentUnit;
    public BigDecimal price = BigDecimal.ZERO;//成交单价
    /**
     * calcTotal sets this flag, and realModifier passes the parent's value on, so a modifier is
     * priced the same way as its parent.
     */
    public boolean useMemberPrice = false;
    public String mergedItemInfo = "";
    /**
     * Null for a dish that is on the menu but not on an order. Apart from calcTotal, hasAllVoid
     * and isGift, the methods below that touch the line require it to be set.
     */
    public MenuBiz menuBiz;

    public boolean supportWeight() {
        return (config & 0x20) == 0x20;
    }

    public boolean supportGift() {
        return (config & 0x08) == 0x08;
    }

    public boolean supportDiscount() {
        return (config & 0x10) == 0x10;
    }

    public boolean supportPackage() {
        return (config & 0x100) == 0x100;
    }

    public boolean supportTimes() {
        return (config & 0x200) == 0x200;
    }

    public boolean supportIngredient() {
        return (config & 0x400) == 0x400;
    }

    public boolean supportServiceFee() {
        return (config & 0x2000) == 0x2000;
    }

    public boolean supportMultipractice() {
        return (config & 0x10000) == 0x10000;
    }

    public boolean isOutOfStock() {
        return outOfStockStatus == 1;
    }

    /**
     * True when something was voided and nothing is left; a weighed dish not yet weighed is not
     * voided.
     */
    public boolean hasAllVoid() {
        // For example, buyNum 2 with voidNum 2 gives true and voidNum 1 gives false. buyNum 0 with
        // voidNum 0 also gives false, because voidNum must be positive.
        return menuBiz != null && menuBiz.voidNum.signum() > 0 && menuBiz.voidNum.compareTo(menuBiz.buyNum) >= 0;
    }

    public boolean isGift() {
        return menuBiz != null && menuBiz.giftNum.signum() > 0;
    }

    /**
     * Starts a new order line of num portions.
     */
    public void init(int num, boolean memberPrice) {
        // Any previous MenuBiz is replaced, so counts, notes and discount from an earlier line are
        // dropped, and every call generates a fresh uniq.
        menuBiz = new MenuBiz();
        menuBiz.uniq = UUID.randomUUID().toString();
        menuBiz.createTime = DateUtils.now();
        menuBiz.buyNum = new BigDecimal(num);
        // The amounts are filled at once; for example, num 2 at sale price 10 with no extras gives
        // a totalPrice of 20.
        calcTotal(memberPrice);
    }

    /**
     * Sets the original price back as the sale price (undoing a bargain price) and takes it as
     * the dish price.
     */
    public void restoreCurrentUnit() {
        // An unset or non-positive original price is first filled from the sale price, so in that
        // case the next line leaves the sale price as it was.
        if (currentUnit.fdOriginPrice == null || currentUnit.fdOriginPrice.signum() <= 0) {
            currentUnit.fdOriginPrice = currentUnit.fdSalePrice;
        }
        currentUnit.fdSalePrice = currentUnit.fdOriginPrice;
        // Only price changes here, and a later calcTotal may still replace it with the member
        // price.
        price = currentUnit.fdSalePrice;
    }

    public void updateCurrentUnit(UnitModel unit) {
        currentUnit = unit;
        // The passed unit object itself is stored and changed, not a copy, so the caller's unit
        // also has its sale price reset.
        restoreCurrentUnit();
    }

    /**
     * The gifted count is cut down to what is left after voids.
     */
    public void updateBuyNum(BigDecimal num) {
        menuBiz.buyNum = num;
        // For example, setting buyNum to 3 with voidNum 2 and giftNum 2 leaves giftNum at min(2,
        // 1) = 1, and if the voids exceed the new count the gifted count becomes 0. The amounts
        // stay as they were until calcTotal runs.
        menuBiz.giftNum = menuBiz.giftNum.min(num.subtract(menuBiz.voidNum).max(BigDecimal.ZERO));
    }

    public void waitOrCall(int makeState) {
        // The value is stored as given, with no check against the states noted on fiItemMakeState.
        menuBiz.fiItemMakeState = makeState;
    }

    /**
     * Gifts every portion left after voids. Returns false when the dish may not be gifted.
     */
    public boolean doGift(String userID, String userName, String reason) {
        if (!supportGift() || hasAllVoid()) {
            return false;
        }
        // Any discount is dropped before gifting, so a gifted line carries no discount afterwards.
        cancelDiscount();
        // For example, buyNum 5 with voidNum 2 gives giftNum 3, so calcTotal then counts 5 - 2 - 3
        // = 0 paying portions.
        menuBiz.giftNum = menuBiz.buyNum.subtract(menuBiz.voidNum);
        menuBiz.giftUserID = userID;
        menuBiz.giftUserName = userName;
        menuBiz.giftReason = reason;
        menuBiz.giftTime = DateUtils.now();
        return true;
    }

    /**
     * Clears the gift and its user, reason and time fields but does not recalculate, so calcTotal
     * must follow before the amounts change.
     */
    public void disGift() {
        menuBiz.giftNum = BigDecimal.ZERO;
        menuBiz.giftUserID = "";
        menuBiz.giftUserName = "";
        menuBiz.giftReason = "";
        menuBiz.giftTime = "";
    }

    /**
     * A null discount, or a dish that may not be discounted, leaves the dish without discount.
     */
    public void giveDiscount(DiscountDBModel discount, String userID, String userName, String reason) {
        // The old discount is always cleared first, so passing null removes any discount.
        cancelDiscount();
        if (discount != null && supportDiscount()) {
            menuBiz.selectDiscount = discount;
            menuBiz.discountUserID = userID;
            menuBiz.discountUserName = userName;
            menuBiz.discountReason = reason;
        }
    }

    public void cancelDiscount() {
        menuBiz.selectDiscount = null;
        // discountAmount is zeroed here, but totalPrice keeps the discounted value until calcTotal
        // runs again.
        menuBiz.discountAmount = BigDecimal.ZERO;
        menuBiz.discountUserID = "";
        menuBiz.discountUserName = "";
        menuBiz.discountReason = "";
    }

    /**
     * Works out the dish's amounts, modifiers apart. Unit price: the member price when memberPrice
     * is set and the unit has a lower positive one, else the sale price; plus priceExtraTotal, the
     * notes (price x num) and practices per portion. Count = buyNum - voidNum - giftNum. A weighed
     * dish is priced weight x price, with the extras added once. discountAmount is fiDiscountRate
     * percent of that (the fixed-amount discount "99999" keeps its amount); totalPrice is what is
     * left.
     */
    public void calcTotal(boolean memberPrice) {
        MenuBiz biz = menuBiz;
        if (biz == null) {
            return;
        }
        if (currentUnit != null) {
            // The member price is used only when memberPrice is set and the VIP price is positive
            // and strictly below the sale price. For example, sale 20 with VIP 18 gives a price of
            // 18, while VIP 0 or 20 keeps 20.
            useMemberPrice = memberPrice && currentUnit.fdVIPPrice.signum() > 0 && currentUnit.fdVIPPrice.compareTo(currentUnit.fdSalePrice) < 0;
            price = useMemberPrice ? currentUnit.fdVIPPrice : currentUnit.fdSalePrice;
        }
        // priceExtraTotal is rebuilt from zero on every call, so repeated calls never add the
        // extras twice.
        biz.priceExtraTotal = BigDecimal.ZERO;
        if (biz.selectNote != null) {
            for (NoteItemModel note : biz.selectNote) {
                // Each note's own totalPrice is recomputed before it is added.
                note.calcTotal();
                biz.priceExtraTotal = biz.priceExtraTotal.add(note.totalPrice);
            }
        }
        if (biz.selectMulProcedure != null) {
            for (AskDBModel ask : biz.selectMulProcedure) {
                biz.priceExtraTotal = biz.priceExtraTotal.add(ask.fdAddPrice);
            }
        }
        // For example, buyNum 5, voidNum 1 and giftNum 1 leave 3 paying portions, and a result of
        // zero or less prices the line at zero.
        BigDecimal count = biz.buyNum.subtract(biz.voidNum).subtract(biz.giftNum);
        if (count.signum() <= 0) {
            biz.priceTotalOriginAfterGift = BigDecimal.ZERO;
        } else if (supportWeight()) {
            // For a weighed dish the count is a weight, so the extras are added once: weight 1.5
            // at price 40 with extras 2 gives 62. A portioned dish with count 3 at price 10 and
            // extras 2 gives 3 x 12 = 36.
            biz.priceTotalOriginAfterGift = count.multiply(price).add(biz.priceExtraTotal);
        } else {
            biz.priceTotalOriginAfterGift = count.multiply(price.add(biz.priceExtraTotal));
        }
        if (biz.selectDiscount == null) {
            biz.discountAmount = BigDecimal.ZERO;
        } else if (!"99999".equals(biz.selectDiscount.fsDiscountId)) {
            biz.discountAmount = biz.priceTotalOriginAfterGift.multiply(new BigDecimal(biz.selectDiscount.fiDiscountRate)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        }
        // The cap keeps the discount from exceeding the amount it applies to: a kept fixed
        // discount of 50 on 36 becomes 36, leaving totalPrice at 0.
        biz.discountAmount = biz.discountAmount.min(biz.priceTotalOriginAfterGift);
        biz.totalPrice = biz.priceTotalOriginAfterGift.subtract(biz.discountAmount);
    }

    /**
     * Service fee of rate percent on the amount after discount, for dishes that carry one.
     */
    public void processServiceFee(BigDecimal rate) {
        // Reads totalPrice, so calcTotal must have run first; for example, totalPrice 36 at rate
        // 10 gives 3.60. A null or non-positive rate, or a dish without bit 0x2000, sets the fee
        // to zero.
        menuBiz.priceService = supportServiceFee() && rate != null && rate.signum() > 0
                ? menuBiz.totalPrice.multiply(rate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
    }

    /**
     * Called on a modifier with its parent line. It returns the scaled clone's pre-discount amount
     * and leaves this modifier unchanged.
     */
    public BigDecimal calcRealMofierPriceBeforDiscount(MenuItem parent) {
        return realModifier(parent).menuBiz.priceTotalOriginAfterGift;
    }

    public BigDecimal calcRealMofierDiscount(MenuItem parent) {
        return realModifier(parent).menuBiz.discountAmount;
    }

    /**
     * Service fee at the parent's own rate (its priceService over its totalPrice).
     */
    public BigDecimal calcRealMofierService(MenuItem parent) {
        // A parent totalPrice of zero or less returns zero, which also avoids dividing by zero.
        // For example, a parent totalPrice of 100 with priceService 10 and a scaled modifier total
        // of 20 gives 20 x 10 / 100 = 2.00.
        BigDecimal base = parent.menuBiz.totalPrice;
        return !supportServiceFee() || base.signum() <= 0 ? BigDecimal.ZERO
                : realModifier(parent).menuBiz.totalPrice.multiply(parent.menuBiz.priceService).divide(base, 2, RoundingMode.HALF_UP);
    }

    /**
     * This modifier as counted for the whole parent line: its per-portion counts times the
     * parent's portions (a weighed parent counts as one), voided with the parent's voided
     * portions, and discounted like the parent.
     */
    private MenuItem realModifier(MenuItem parent) {
        MenuItem real = clone();
        BigDecimal parentNum = parent.menuBiz.buyNum;
        BigDecimal parentVoid = parent.menuBiz.voidNum;
        // A weighed parent counts as one portion, so any void on it voids the whole parent and
        // drops the modifier's gift.
        if (parent.supportWeight()) {
            parentNum = BigDecimal.ONE;
            if (parentVoid.signum() > 0) {
                parentVoid = BigDecimal.ONE;
                real.menuBiz.giftNum = BigDecimal.ZERO;
            }
        } else {
            // Gifts multiply: a modifier giftNum of 1 times a parent giftNum of 2 gives 2. A
            // modifier with giftNum 0 stays at 0 even when the parent is gifted.
            real.menuBiz.giftNum = menuBiz.giftNum.multiply(parent.menuBiz.giftNum);
        }
        real.menuBiz.buyNum = menuBiz.buyNum.multiply(parentNum);
        // Every modifier portion is voided for each voided parent portion, and the modifier's own
        // voids count for each parent portion that remains. For example, modifier buyNum 2 and
        // voidNum 1 with parent buyNum 3 and voidNum 1 give buyNum 6 and voidNum 2x1 + 1x2 = 4.
        real.menuBiz.voidNum = menuBiz.buyNum.multiply(parentVoid).add(menuBiz.voidNum.multiply(parentNum.subtract(parentVoid)));
        // The parent's discount object is shared, not copied, and calcTotal then applies its rate
        // to the scaled amount.
        real.menuBiz.selectDiscount = parent.menuBiz.selectDiscount;
        real.calcTotal(parent.useMemberPrice);
        return real;
    }

    /**
     * Copies the unit and the order data too, so the copy can be changed on its own.
     */
    @Override
    public MenuItem clone() {
        MenuItem item = null;
        try {
            // super.clone is shallow, so the unit and menuBiz are cloned below. The remaining
            // reference fields are Strings and a BigDecimal, which are immutable.
            item = (MenuItem) super.clone();
            if (currentUnit != null) {
                item.currentUnit = (UnitModel) currentUnit.clone();
            }
            if (menuBiz != null) {
                item.menuBiz = menuBiz.clone();
            }
        } catch (Exception e) {
            // If cloning fails, the error is logged and null is returned, so callers such as
            // realModifier receive null.
            Logger.logError(e);
        }
        return item;
    }
}

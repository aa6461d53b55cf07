/*
 * Holds the state of one order line: the counts bought, voided and gifted, who voided, gifted or
 * discounted it, the chosen notes, practices, modifiers and package items, and the amounts that
 * MenuItem.calcTotal writes back. A MenuItem owns one MenuBiz and fills priceExtraTotal,
 * priceTotalOriginAfterGift, discountAmount and totalPrice; this class itself only builds the note
 * text and reads its config bits. clone copies the four lists, so a copy that is edited leaves the
 * original's lists alone.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.Logger;

/**
 * 菜品在订单中的业务数据：数量、退赠、折扣、要求、配料、套餐明细与计算出的金额
 */
public class MenuBiz extends BaseBean {
    public String uniq = "";//点菜行唯一标识
    public int orderSeqID = 0;//下单轮次
    public String createTime = "";
    public String menuSellTime = "";
    public int menuSellType = 0;//点菜方式，3为赠菜
    public int fiItemMakeState = 0;//制作状态：2等叫，3起菜
    public int fiHurryTimes = 0;//催菜次数
    public int currentPriceTimes = 0;//时价确认次数
    /**
     * Flag bits: 0x01 the package price was split onto this row, 0x02 a third-party dish that is
     * not mapped to a local dish.
     */
    public int config = 0;

    public BigDecimal buyNum = BigDecimal.ZERO;//点菜数量（称重菜为重量）
    public BigDecimal voidNum = BigDecimal.ZERO;//退菜数量
    public BigDecimal giftNum = BigDecimal.ZERO;//赠菜数量

    public String voidUserID = "";
    public String voidUserName = "";
    public String voidReson = "";
    public String voidTime = "";
    public String giftUserID = "";
    public String giftUserName = "";
    public String giftReason = "";
    public String giftTime = "";
    /**
     * Null means no discount. MenuItem.giveDiscount sets it together with the three discount*
     * fields below, and cancelDiscount clears all four together.
     */
    public DiscountDBModel selectDiscount = null;
    public String discountUserID = "";
    public String discountUserName = "";
    public String discountReason = "";

    public List<NoteItemModel> selectNote = new ArrayList<>();//要求
    public List<AskDBModel> selectMulProcedure = new ArrayList<>();//做法
    public List<MenuItem> selectedModifier = new ArrayList<>();//配料
    public List<MenuItem> selectedPackageItems = new ArrayList<>();//套餐明细
    public String note = "";
    public String fsGeneralNote = "";//要求文字
    public String fsSpecialNote = "";//做法文字
    public String selectedExtraStr = "";

    public BigDecimal priceExtraTotal = BigDecimal.ZERO;//每份的做法、要求加价
    public BigDecimal priceTotalOriginAfterGift = BigDecimal.ZERO;//去掉退、赠后的折前金额
    public BigDecimal discountAmount = BigDecimal.ZERO;
    public BigDecimal totalPrice = BigDecimal.ZERO;//折后金额
    public BigDecimal priceService = BigDecimal.ZERO;
    public BigDecimal packageSplitPrice = BigDecimal.ZERO;
    public BigDecimal packageSplitDiscount = BigDecimal.ZERO;
    public BigDecimal packageSplitOrigin = BigDecimal.ZERO;

    /**
     * Tests only bit 0x01 of config, so a config of 0x03 still reads true.
     */
    public boolean readSplite() {
        return (config & 0x01) == 0x01;
    }

    /**
     * True when bit 0x02 is clear, so the default config of 0 reports the dish as mapped.
     */
    public boolean itemMapping() {
        return (config & 0x02) == 0;
    }

    /**
     * The given list is copied into a new ArrayList, so later changes to the caller's list do not
     * reach this line, and the note text is then rebuilt to match. A null argument throws from the
     * ArrayList constructor.
     */
    public void updateSelectMulPractice(List<AskDBModel> practices) {
        selectMulProcedure = new ArrayList<>(practices);
        buildNotesString();
    }

    /**
     * fsSpecialNote lists the practices, fsGeneralNote the notes with a positive count ("A;Bx2"),
     * and note joins both with ";".
     */
    public void buildNotesString() {
        // One builder serves both strings. setLength(0) below empties it between the two passes,
        // and each separator depends on the builder's current length, so the text never starts
        // with a comma or semicolon.
        StringBuilder sb = new StringBuilder();
        if (selectMulProcedure != null) {
            for (AskDBModel ask : selectMulProcedure) {
                sb.append(sb.length() > 0 ? "," : "").append(ask.fsAskName);
            }
        }
        fsSpecialNote = sb.toString();
        sb.setLength(0);
        if (selectNote != null) {
            for (NoteItemModel item : selectNote) {
                // Notes with a count of zero or less are left out. A count above one appends the
                // count with trailing zeros stripped: a note named Spicy with num 2.00 gives
                // Spicyx2, while num 1 gives just Spicy.
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    sb.append(sb.length() > 0 ? ";" : "").append(item.name);
                    if (item.num.compareTo(BigDecimal.ONE) > 0) {
                        sb.append("x").append(item.num.stripTrailingZeros().toPlainString());
                    }
                }
            }
        }
        fsGeneralNote = sb.toString();
        // The joining semicolon is added only when both parts are non-empty. For example,
        // practices A,B and notes C give A,B;C, while empty practices give just C.
        note = TextUtils.isEmpty(fsSpecialNote) || TextUtils.isEmpty(fsGeneralNote) ? fsSpecialNote + fsGeneralNote : fsSpecialNote + ";" + fsGeneralNote;
    }

    /**
     * Copies the lists too, so the copy's notes, practices, modifiers and package items can change
     * without touching the original.
     */
    @Override
    public MenuBiz clone() {
        MenuBiz biz = null;
        try {
            // super.clone copies fields shallowly, so without the four cloneList calls below the
            // lists would be shared. selectDiscount stays shared with the original, and the String
            // and BigDecimal fields are immutable.
            biz = (MenuBiz) super.clone();
            biz.selectNote = ListUtils.cloneList(selectNote);
            biz.selectMulProcedure = ListUtils.cloneList(selectMulProcedure);
            biz.selectedModifier = ListUtils.cloneList(selectedModifier);
            biz.selectedPackageItems = ListUtils.cloneList(selectedPackageItems);
        } catch (Exception e) {
            // If cloning fails, the error is logged and null is returned, so callers get null
            // instead of an exception.
            Logger.logError(e);
        }
        return biz;
    }
}

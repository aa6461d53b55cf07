/*
 * Maps one tbmenuitem row onto public fields named as their columns, with fiItemCd as the only
 * required field. Several labels recur elsewhere in the package. fsMenuClsId, fsExpClsId and
 * fsRevenueTypeId match columns of the tbmenucls and tbrevenuetype models. fiItemCd recurs in the
 * unit, open-parameter, set-side detail and order-item models. Every field starts at 0 or an empty
 * string.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenuitem; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenuitem")
public class MenuitemDBModel extends DBModel {
    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;

    /**
     * Paired with fipracticemax further down; both default to 0, and this class does not relate
     * the two values to each other.
     */
    @FieldBinding(label = "fipracticemin")
    public int fipracticemin = 0;

    /**
     * The fiIs* columns are plain ints defaulting to 0. The class does not limit them to 0 and 1,
     * so callers see whatever integer the row holds.
     */
    @FieldBinding(label = "fiIsPrn")
    public int fiIsPrn = 0;

    @FieldBinding(label = "fiItemKind")
    public int fiItemKind = 0;

    @FieldBinding(label = "fsDeptId")
    public String fsDeptId = "";

    @FieldBinding(label = "fipracticemax")
    public int fipracticemax = 0;

    @FieldBinding(label = "fsItemName")
    public String fsItemName = "";

    @FieldBinding(label = "fiIsMulDept")
    public int fiIsMulDept = 0;

    @FieldBinding(label = "fsMenuClsId")
    public String fsMenuClsId = "";

    @FieldBinding(label = "fsItemId")
    public String fsItemId = "";

    @FieldBinding(label = "fsHelpCode")
    public String fsHelpCode = "";

    @FieldBinding(label = "fiIsOut")
    public int fiIsOut = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fiIsEditQty")
    public int fiIsEditQty = 0;

    @FieldBinding(label = "fiIsEditPrice")
    public int fiIsEditPrice = 0;

    @FieldBinding(label = "fiIsSpecialty")
    public int fiIsSpecialty = 0;

    @FieldBinding(label = "fiIsNew")
    public int fiIsNew = 0;

    @FieldBinding(label = "fiIsCuisine")
    public int fiIsCuisine = 0;

    @FieldBinding(label = "fiIsDiscount")
    public int fiIsDiscount = 0;

    @FieldBinding(label = "fiIsGift")
    public int fiIsGift = 0;

    @FieldBinding(label = "fiSplitStatus")
    public int fiSplitStatus = 0;

    @FieldBinding(label = "fiIsServiceFee")
    public int fiIsServiceFee = 0;

    @FieldBinding(label = "fiIsTakeAway")
    public int fiIsTakeAway = 0;

    @FieldBinding(label = "fimultipractice")
    public int fimultipractice = 0;

    @FieldBinding(label = "fiMax")
    public int fiMax = 0;

    @FieldBinding(label = "fsItemName2")
    public String fsItemName2 = "";

    @FieldBinding(label = "fiIsSetDtlPrn")
    public int fiIsSetDtlPrn = 0;

    @FieldBinding(label = "fsExpClsId")
    public String fsExpClsId = "";

    @FieldBinding(label = "fsRevenueTypeId")
    public String fsRevenueTypeId = "";

    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fiIsEffectiveDate")
    public int fiIsEffectiveDate = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    /**
     * Start and end dates are strings defaulting to empty, so this class neither parses them nor
     * compares fsStarDate with fsEndDate. The label is spelled fsStarDate and has to stay so to
     * match its column.
     */
    @FieldBinding(label = "fsEndDate")
    public String fsEndDate = "";

    @FieldBinding(label = "fsStarDate")
    public String fsStarDate = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

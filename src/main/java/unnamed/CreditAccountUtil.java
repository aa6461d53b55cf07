/*
 * Reads and writes rows of tbcreditaccount in posclientdb.sqlite. An account is looked up by its
 * id, its credit and debt amounts are overwritten and saved through the returned model, and a bulk
 * update resets negative debt on rows whose fiStatus is '1'.
 */
package unnamed;

import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;

public class CreditAccountUtil {

    public static CreditaccountDBModel findCreditAccount(String fsOuterAccountId) {
        // Quotes are doubled so the id stays a single SQL string literal
        String sql = "select * from tbcreditaccount where fsCreditAccountId='" + String.valueOf(fsOuterAccountId).replace("'", "''") + "'";
        // The query is expected to match at most one row, which is mapped onto a
        // CreditaccountDBModel.
        CreditaccountDBModel creditaccountDBModel = SqliteQuery.queryModel("posclientdb.sqlite", sql, CreditaccountDBModel.class);
        return creditaccountDBModel;
    }

    public static void updateCreditAmounts(String fsOuterAccountId, BigDecimal fdCreditAmt, BigDecimal fdDebtAmt) {
        CreditaccountDBModel creditaccountDBModel = findCreditAccount(fsOuterAccountId);
        creditaccountDBModel.fdCreditAmt = fdCreditAmt;
        // Negative debt is floored at zero before saving, so passing -5.00 stores 0, while 12.50
        // is stored as is.
        creditaccountDBModel.fdDebtAmt = fdDebtAmt.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : fdDebtAmt;
        creditaccountDBModel.replaceNoTrans();
    }

    public static void clearNegativeDebt() {
        SqliteQuery.executeSql("posclientdb.sqlite", new String[]{"update tbcreditaccount set fdDebtAmt=0 where fiStatus='1' and fdDebtAmt<0"});
    }
}

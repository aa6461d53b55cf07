/*
 * A single constant array of seven report type strings, shared through a public static field.
 */
package unnamed;

/**
 * 日报缓存里每个营业日都要有的报表类型（dailyReport.type）：报表页总显示、且ReportHelper能打印的那几张。
 */
public class ReportConfig {
    public static final String[] REPORT_TYPES = {"report/sale", "report/num", "report/void", "report/gift",
            "report/maxSaleQuantity", "report/maxSalePrice", "report/discount"};
}

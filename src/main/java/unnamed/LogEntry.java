/*
 * Holds one operation log as public fields. toContentValues copies each field marked with
 * ColumnName into ContentValues as a string, keyed by that column name.
 */
package unnamed;

import android.content.ContentValues;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

public class LogEntry implements Serializable {
    public long logId = 0;// 主键id

    @ColumnName(column = "shopId")
    public String shopId = "";

    @ColumnName(column = "shopName")
    public String shopName = "";

    @ColumnName(column = "hostId")
    public String hostId = "";

    @ColumnName(column = "waiterId")
    public String waiterId = "";

    @ColumnName(column = "waiterName")
    public String waiterName = "";

    @ColumnName(column = "device")
    public String device = "";

    @ColumnName(column = "screen")
    public String screen = "";

    @ColumnName(column = "logTime")
    public String logTime = "";

    @ColumnName(column = "sellno")
    public String sellNo = "";

    @ColumnName(column = "tableid")
    public String tableId = "";

    @ColumnName(column = "biztype")
    public int bizType = 0;

    @ColumnName(column = "bizcode")
    public String bizCode = "";

    @ColumnName(column = "bizLog")
    public String bizLog = "";

    /**
     * Typed as Object so any value can be passed in; MwLog's handler thread replaces non-String
     * values with their JSON text before the entry is buffered.
     */
    @ColumnName(column = "bizTrace")
    public Object bizTrace = "";
    @ColumnName(column = "bizTrace2")
    public Object bizTrace2 = "";

    /**
     * Like logId and retryCount, it has no ColumnName, so toContentValues never writes it.
     */
    public boolean urgent = false;//是否是紧急日志

    public int retryCount = 0; //重试的次数

    public ContentValues toContentValues() {
        // getFields returns public fields only, inherited ones included, so an annotated
        // non-public field would be skipped.
        Field[] fields = this.getClass().getFields();
        ContentValues values = new ContentValues(fields.length);
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                ColumnName column = field.getAnnotation(ColumnName.class);
                if (column != null) {
                    Object value = field.get(this);
                    // Null fields are left out, so their column is absent rather than null; the
                    // int bizType always gives a value, such as "0".
                    if (value != null) {
                        if (value instanceof BigDecimal){
                            // toPlainString avoids exponent notation: a BigDecimal of 1E+3 is
                            // stored as "1000".
                            value = ((BigDecimal) value).toPlainString();
                        }else {
                            value = value.toString();
                        }
                        values.put(column.column(), (String)value);
                    }

                }
            }
        } catch (IllegalAccessException e) {
            // If reflection fails, the fields read so far are still returned.
            e.printStackTrace();
        }
        return values;
    }
}

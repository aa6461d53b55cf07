/*
 * Socket response to sharing a table, giving the new table name and its fsmtableid.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class ShareTableResponse extends BaseSocketResponse {
    public String newTableName = "";
    public String fsmtableid = "";
}

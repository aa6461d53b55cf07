/*
 * Holds one table's QR data and builds its link. generateNewRapidQR stamps the current time in
 * seconds, builds the link from the table and shop fields, and clears any old short link.
 * checkTableQRUseful then treats that stamp as valid for 5400 seconds, so it should be called only
 * after a link has been generated.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.DateUtils;
import unnamed.ServerUrls2;

public class TableQRBiznessModel extends BaseBean {

    public String tableId = "";

    public String tableName = "";

    public String shopId = "";

    public String code = "";

    public String rapidQR = "";//接口的链接

    //生成二维码时的时间戳，单位秒
    public long timeTag = 0L;

    /**
     * Cleared whenever a new link is generated, so a short link made for an earlier link is never
     * kept with a new one.
     */
    public String urlSortLink = "";//快摄短链

    public TableQRBiznessModel() {
    }

    /**
     * Builds the link and returns it; the caller should set tableId, tableName and shopId first.
     */
    public String generateNewRapidQR() {
        // Millisecond time is divided down to whole seconds: 1700000123456 ms becomes 1700000123.
        this.timeTag = DateUtils.currentMillis() / 1000L;
        try {
            // Only tableName is URL-encoded, so "A 1" is sent as "A+1"; tableId and shopId are
            // added as they are.
            this.rapidQR = ServerUrls2.getMiaofuUrl() + "?tableId=" + tableId + "&tableNo=" + URLEncoder.encode(tableName, "UTF-8") + "&shopId=" + shopId + "&codeType=1&_timestamp=" + timeTag + "&timelimit=120";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs after the link is rebuilt, so the short link must be fetched again for the new URL.
        this.urlSortLink = "";
        return rapidQR;
    }


    /**
     * Reports whether the stamp is under 5400 seconds (90 minutes) old.
     */
    public boolean checkTableQRUseful() {
        long diffTime = (DateUtils.currentMillis() / 1000L) - this.timeTag;
        // If timeTag is 1000, the result is true at now=6399 (diff 5399) and false at now=6400;
        // with the default 0 the diff is the full epoch seconds, so the result is false.
        return diffTime < 5400L;
    }

}

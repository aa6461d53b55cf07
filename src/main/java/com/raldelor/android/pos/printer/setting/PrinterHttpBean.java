/*
 * Holds the HTTP settings for a printer as a plain data bean. For querying, it has a method code
 * and URI, split flags with four key fields each for IP, mask and gateway, and extra config
 * strings. Rebooting has its own method code, URI and config list.
 */
package com.raldelor.android.pos.printer.setting;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PrinterHttpBean extends BaseBean {
    public int methodType = 0;
    //供查询用
    public String keyUri = "";
    /**
     * Each split flag is an int defaulting to 0 and goes with the four key fields listed just
     * below it.
     */
    public int isIPSplit = 0;//IP是否需要按 192.168.10.10分割
    public String keyIP1 = "";
    public String keyIP2 = "";
    public String keyIP3 = "";
    public String keyIP4 = "";
    public int isMASKSplit = 0;//掩码是否需要分割
    public String keyMASK1 = "";
    public String keyMASK2 = "";
    public String keyMASK3 = "";
    public String keyMASK4 = "";
    public int isGWSplit = 0;//网关是否需要分割
    public String keyGW1 = "";
    public String keyGW2 = "";
    public String keyGW3 = "";
    public String keyGW4 = "";
    public List<String> otherConf = new ArrayList<>();//其他配置参数
    //供重启用
    public int keyRebootMethod = 0;
    public String keyRebootUri = "";
    public List<String> keyRebootConfi = new ArrayList<>();
}

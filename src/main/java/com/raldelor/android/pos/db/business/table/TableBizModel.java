/*
 * Holds the business state of one table: its table and area ids, the current order number, a state
 * id, opening details, pre-settlement flags, order source, update audit fields and lock owner.
 * Only fsmtableid is bound with required = true. A new instance starts with fsmtablesteid "1" and
 * fistatus 1, while the other int fields start at 0. hasUnConfirmedRapid reads the flag bit field
 * together with extra_order, and TableStatusBean extends this class.
 */
package com.raldelor.android.pos.db.business.table;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Tagged with the TypeLabel name tableBiz. The table state id fsmtablesteid is a String holding
 * digits such as "1", not an int, so it has to be compared as text.
 */
@TypeLabel(name = "tableBiz")
public class TableBizModel extends DBModel {
    /**
     * 桌位ID
     */
    @FieldBinding(label = "fsmtableid", required = true)
    public String fsmtableid = "";

    /**
     * 所属区域ID
     */
    @FieldBinding(label = "fsmareaid", required = false)
    public String fsmareaid = "";

    /**
     * 订单号
     */
    @FieldBinding(label = "fssellno", required = false)
    public String fssellno = "";

    /**
     * 餐台状态ID 0:空闲 1:开台 2:点菜 3:已印单 4：餐毕，待结账
     */
    @FieldBinding(label = "fsmtablesteid", required = false)
    public String fsmtablesteid = "1";

    /**
     * 抢单提示
     */
    @FieldBinding(label = "fshint", required = false)
    public String fshint = "";

    /**
     * 开台拼单数
     */
    @FieldBinding(label = "fisharebills", required = false)
    public int fisharebills = 0;

    /**
     * 使用状态
     */
    @FieldBinding(label = "fistatus", required = false)
    public int fistatus = 1;

    /**
     * 开台班次ID
     */
    @FieldBinding(label = "fiopenjob", required = false)
    public int fiopenjob = 0;

    /**
     * 开台人员名称
     */
    @FieldBinding(label = "fsopenusername", required = false)
    public String fsopenusername = "";

    /**
     * 开台时间
     */
    @FieldBinding(label = "fsopenhstime", required = false)
    public String fsopenhstime = "";

    /**
     * 是否开启预结状态。0：允许自动进行打印预结单、7：打印预结单后自动设置为冻结状态 8：打印预结单后自动结账 9：打印预结单后自动打印结账单
     */
    @FieldBinding(label = "prePayFlag", required = false)
    public int prePayFlag = 0;

    /**
     * 标记开台时桌位是否还没分配,0:分配 1:未分配 (默认有桌位状态)
     */
    @FieldBinding(label = "fioccupyflag", required = false)
    public int fioccupyflag = 0;

    /**
     * 收银页面标记是否有微信消费提醒。1：是
     */
    @FieldBinding(label = "fiwxmsgflag", required = false)
    public int fiwxmsgflag = 0;

    /**
     * 最后修改时间
     */
    @FieldBinding(label = "fsupdatetime", required = false)
    public String fsupdatetime = "";

    /**
     * 修改人员ID
     */
    @FieldBinding(label = "fsupdateuserid", required = false)
    public String fsupdateuserid = "";

    /**
     * 修改人姓名
     */
    @FieldBinding(label = "fsupdateusername", required = false)
    public String fsupdateusername = "";

    /**
     * 标记是否是预结状态
     */
    @FieldBinding(label = "prestatmentstatus", required = false)
    public int prestatmentstatus = 0;

    /**
     * 订单的来源 0：pos开的单 1：m站开的单
     */
    @FieldBinding(label = "ordersource", required = false)
    public int ordersource = 0;

    /**
     * 桌台标记位
     */
    @FieldBinding(label = "flag", required = false)
    public int flag = 0;

    /**
     * 附加订单信息
     */
    @FieldBinding(label = "extra_order", required = false)
    public String extra_order = "";

    /**
     * 桌台锁表锁单状态
     */
    @FieldBinding(label = "lockedStatus", required = false)
    public int lockedStatus = 0;

    /**
     * 桌台锁定用户ID
     */
    @FieldBinding(label = "lockedUserID", required = false)
    public String lockedUserID = "";

    /**
     * 桌台锁定用户名
     */
    @FieldBinding(label = "lockedUserName", required = false)
    public String lockedUserName = "";

    /**
     * 桌台锁定主机ID
     */
    @FieldBinding(label = "lockedHostId", required = false)
    public String lockedHostId = "";


    /**
     * True only when bit value 4 is set in flag and extra_order is neither null nor empty, since
     * TextUtils.isEmpty covers both. With flag 6, 6 & 4 is 4, so extra_order decides; with flag 3,
     * 3 & 4 is 0 and it returns false without reading extra_order. Other bits in flag do not
     * change the result.
     */
    public boolean hasUnConfirmedRapid() {
        return (flag & 4) == 4 && !TextUtils.isEmpty(extra_order);
    }
}

/*
 * Socket response to a permission check. It carries a flag that defaults to false, the users who
 * hold the permission and the reasons given for the verdict; both lists start empty.
 */
package com.raldelor.android.pos.connect.business.permission;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionResponse extends BaseSocketResponse {
    /*
    是否有权限
     */
    public boolean hasPermission = false;
    /*
    有权限人员列表
     */
    public List<PermissionUserSimpInfo> permissionUserList = new ArrayList<>();
    /*
    操作权限判定原因列表
     */
    public List<String> listReasons = new ArrayList<>();
}

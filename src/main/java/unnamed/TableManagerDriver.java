/*
 * Declares the remote calls for dining areas and their tables under airTableManager, each
 * returning a String. Every route except getTableChanges names GetAllAreaAndTableResponse, so
 * reads and changes alike share the same area-and-table response type. getTableChanges is the only
 * route that uses GetAirTableChangeResponse.
 */
package unnamed;

import com.raldelor.android.air.connect.business.table.GetAirTableChangeResponse;
import com.raldelor.android.air.connect.business.table.GetAllAreaAndTableResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.ArrayList;

/**
 * addArea takes a batchAddTable flag together with tableCount and person. addTable and updateTable
 * pass seats as an int, and updateTable needs the areaId as well as the table id fsmtableId.
 * batchDeleteTable requires an ArrayList of table ids.
 */
public interface TableManagerDriver {

    //查询所有区域以及其下的桌子
    @SocketRoute(uri = "airTableManager/optAllAreaAndTable", response = GetAllAreaAndTableResponse.class)
    String listAreasAndTables();

    //删除区域
    @SocketRoute(uri = "airTableManager/deleteArea", response = GetAllAreaAndTableResponse.class)
    String deleteArea(@SocketParam(key = "areaId") String areaId);

    //修改区域
    @SocketRoute(uri = "airTableManager/updateAreaName", response = GetAllAreaAndTableResponse.class)
    String updateAreaName(@SocketParam(key = "areaId") String areaId, @SocketParam(key = "areaName") String areaName);

    //给区域添加桌子
    @SocketRoute(uri = "airTableManager/addTable", response = GetAllAreaAndTableResponse.class)
    String addTable(@SocketParam(key = "areaId") String areaId, @SocketParam(key = "tableName") String tableName, @SocketParam(key = "seats") int seats);

    //修改桌子
    @SocketRoute(uri = "airTableManager/updateTable", response = GetAllAreaAndTableResponse.class)
    String updateTable(@SocketParam(key = "areaId") String areaId, @SocketParam(key = "fsmtableId") String fsmtableId, @SocketParam(key = "tableName") String tableName, @SocketParam(key = "seats") int seats);

    //添加区域
    @SocketRoute(uri = "airTableManager/addArea", response = GetAllAreaAndTableResponse.class)
    String addArea(@SocketParam(key = "areaName") String areaName, @SocketParam(key = "batchAddTable") boolean batchAddTable, @SocketParam(key = "tableCount") int tableCount, @SocketParam(key = "person") int person);

    //批量删除桌子
    @SocketRoute(uri = "airTableManager/batchDeleteTable", response = GetAllAreaAndTableResponse.class)
    String batchDeleteTable(@SocketParam(key = "tableIdList") ArrayList<String> tableIdList);

    //查询桌子的变更信息
    @SocketRoute(uri = "airTableManager/loadTableChangeInfo", response = GetAirTableChangeResponse.class)
    String getTableChanges();

}

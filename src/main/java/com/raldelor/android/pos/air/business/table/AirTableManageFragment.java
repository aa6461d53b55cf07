/*
 * Manages dining areas and the tables in each area. Every driver call replies with the complete
 * set of areas and tables. driver()'s callback stores them, refreshes the area list and reselects
 * the previous area, and selectArea filters the stored tables down to that area. The edit boxes
 * serve as the form for both add and save, while selectedArea and selectedTable decide which
 * record save and delete act on. Leaving the page asks AreaTableApi to reload areas and tables
 * before closing.
 */
package com.raldelor.android.pos.air.business.table;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelor.android.air.connect.business.table.GetAllAreaAndTableResponse;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.AreaTableApi;
import unnamed.BaseListAdapter;
import unnamed.NumberParser;
import unnamed.SocketCallback;
import unnamed.TableManagerDriver;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 桌台管理：区域列表，所选区域下的桌台；新建、修改、删除区域和桌台
 */
public class AirTableManageFragment extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView areaListView;
    private ListView tableListView;
    private EditText areaNameEdit;
    private EditText tableNameEdit;
    private EditText tableSeatsEdit;

    /**
     * areaList and tableList are the adapter lists, refilled in place. allTables keeps every table
     * from the last reply, so switching areas filters locally without a request.
     */
    private List<MareaDBModel> areaList = new ArrayList<>();
    private List<MtableDBModel> allTables = new ArrayList<>();
    private List<MtableDBModel> tableList = new ArrayList<>();
    private BaseListAdapter<MareaDBModel> areaAdapter;
    private BaseListAdapter<MtableDBModel> tableAdapter;
    /**
     * selectArea sets selectedArea and always clears selectedTable. So after any reply, table save
     * and delete have no target until a table row is tapped again.
     */
    private MareaDBModel selectedArea;
    private MtableDBModel selectedTable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_table_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The first load uses the same reply handler as every edit, so it also selects the first
        // area.
        driver().listAreasAndTables();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_air_table_title);
        titleBar.setTitle("桌台管理");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                // 同其他管理页: 离开时通知业务中心重新加载区域和桌台
                AreaTableApi.loadAreasAndTables(null);
                closeFragment();
            }
        });
        areaListView = (ListView) view.findViewById(R.id.lv_air_area);
        tableListView = (ListView) view.findViewById(R.id.lv_air_table);
        areaNameEdit = (EditText) view.findViewById(R.id.et_air_area_name);
        tableNameEdit = (EditText) view.findViewById(R.id.et_air_table_name);
        tableSeatsEdit = (EditText) view.findViewById(R.id.et_air_table_seats);
        int[] buttons = {R.id.tv_air_area_add, R.id.tv_air_area_save, R.id.tv_air_area_delete,
                R.id.tv_air_table_add, R.id.tv_air_table_save, R.id.tv_air_table_delete};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }

        areaAdapter = new BaseListAdapter<MareaDBModel>(getContext(), areaList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MareaDBModel item, int position) {
                helper.setText2(R.id.tv_air_manage_row, item.fsMAreaName);
            }
        };
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectArea(areaList.get(position));
            }
        });
        tableAdapter = new BaseListAdapter<MtableDBModel>(getContext(), tableList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MtableDBModel item, int position) {
                // A table row reads as name, seat count and 人, for example "A1 4人".
                helper.setText2(R.id.tv_air_manage_row, item.fsmtablename + " " + item.fiseats + "人");
            }
        };
        tableListView.setAdapter(tableAdapter);
        tableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTable = tableList.get(position);
                // Filling the form from the tapped table lets save send its edited values under
                // the same fsmtableid.
                tableNameEdit.setText(selectedTable.fsmtablename);
                tableSeatsEdit.setText(String.valueOf(selectedTable.fiseats));
            }
        });
    }

    /**
     * 每个接口都返回全部区域和桌台，刷新列表，仍选中原来的区域(没有则第一个)
     */
    private TableManagerDriver driver() {
        return ApiProxyFactory.createWithCallback(TableManagerDriver.class, new SocketCallback<GetAllAreaAndTableResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAreaAndTableResponse> response) {
                if (!response.success() || response.data == null) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                // Both lists are replaced wholesale, since each reply holds every area and table.
                areaList.clear();
                areaList.addAll(response.data.areaList);
                allTables.clear();
                allTables.addAll(response.data.tableList);
                areaAdapter.notifyDataSetChanged();
                // The first area is the fallback. The loop swaps in the area whose fsMAreaId
                // matches the old selection. It compares ids because the reply brings new objects.
                // If the selected area still exists it stays selected; after it is deleted, the
                // first area is chosen. With no areas at all, area is null and the table list is
                // emptied.
                MareaDBModel area = areaList.isEmpty() ? null : areaList.get(0);
                for (MareaDBModel bean : areaList) {
                    if (selectedArea != null && TextUtils.equals(bean.fsMAreaId, selectedArea.fsMAreaId)) {
                        area = bean;
                    }
                }
                selectArea(area);
            }
        });
    }

    private void selectArea(MareaDBModel area) {
        selectedArea = area;
        selectedTable = null;
        // tableList is rebuilt from allTables by matching fsmareaid to the area's id, using
        // TextUtils.equals, which also treats two nulls as equal. The area name is copied into the
        // form so save can rename it. For a null area the form keeps its old text.
        tableList.clear();
        if (area != null) {
            areaNameEdit.setText(area.fsMAreaName);
            for (MtableDBModel table : allTables) {
                if (TextUtils.equals(table.fsmareaid, area.fsMAreaId)) {
                    tableList.add(table);
                }
            }
        }
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // All inputs are read before the switch, whichever button was pressed. 0 is passed to
        // NumberParser.parseInt as the fallback for the seats text.
        String areaName = areaNameEdit.getText().toString().trim();
        String tableName = tableNameEdit.getText().toString().trim();
        int seats = NumberParser.parseInt(tableSeatsEdit.getText().toString().trim(), 0);
        switch (v.getId()) {
            case R.id.tv_air_area_add:
            case R.id.tv_air_area_save:
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtils.showToast("请输入区域名称");
                } else if (v.getId() == R.id.tv_air_area_add) {
                    // Add uses only the typed name, and the remaining arguments are always false,
                    // 0 and 0.
                    driver().addArea(areaName, false, 0, 0);
                } else if (selectedArea != null) {
                    driver().updateAreaName(selectedArea.fsMAreaId, areaName);
                }
                break;
            case R.id.tv_air_area_delete:
                if (selectedArea != null) {
                    driver().deleteArea(selectedArea.fsMAreaId);
                }
                break;
            case R.id.tv_air_table_add:
            case R.id.tv_air_table_save:
                if (TextUtils.isEmpty(tableName)) {
                    ToastUtils.showToast("请输入桌台名称");
                } else if (selectedArea == null) {
                    ToastUtils.showToast("请先选择区域");
                } else if (v.getId() == R.id.tv_air_table_add) {
                    driver().addTable(selectedArea.fsMAreaId, tableName, seats);
                } else if (selectedTable != null) {
                    driver().updateTable(selectedArea.fsMAreaId, selectedTable.fsmtableid, tableName, seats);
                }
                break;
            case R.id.tv_air_table_delete:
                if (selectedTable != null) {
                    // A single table is deleted through the batch call with a one-element id list.
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(selectedTable.fsmtableid);
                    driver().batchDeleteTable(ids);
                }
                break;
            default:
                break;
        }
    }
}

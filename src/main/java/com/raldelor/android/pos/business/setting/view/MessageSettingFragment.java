/*
 * Edits the message center settings kept in PreferenceStore: whether messages are received,
 * whether a sound plays, and which areas are switched off. onCreateView wires the views and
 * listeners, sets the switches from the stored values, then asks the server for all areas through
 * TableApi. Once loaded, the area list has an "all" entry at position 0 ahead of the server areas.
 * Clicking that entry clears the switched-off list, while clicking any other area toggles its id
 * in that list. selectedAreaIds mirrors key 117 and decides how each row is drawn.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.connect.business.table.MareaInfoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseListAdapter;
import unnamed.DateUtils;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;
import unnamed.TableApi;
import unnamed.ToastUtil;
import unnamed.ViewHolder;

/**
 * Desc:消息中心设置界面
 */

public class MessageSettingFragment extends BaseFragment {
    private Switch receiverSwitch, soundSwitch;
    private ListView areaList;
    private BaseListAdapter<MareaDBModel> areaAdapter;
    /**
     * Ids of the switched-off areas, loaded from key 117 by refreshSelection and edited by
     * toggleArea.
     */
    private List<String> selectedAreaIds = new ArrayList<>();
    /**
     * Backs areaAdapter. After setAreas, index 0 is the "all" entry, so click positions index this
     * list directly.
     */
    private List<MareaDBModel> areas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_setting_fragment, container, false);
        initViews(view);
        // Runs after setListeners, so a switch whose checked state changes here fires its listener
        // and writes its preference back.
        restoreSwitches();
        requestAreas();
        return view;
    }

    private void restoreSwitches() {
        // 116: pause time of message receiving, 118: sound "open"/"close"
        String pause = PreferenceStore.getValue(116);
        String sound = PreferenceStore.getValue(118);
        // Sound is on unless the stored value is exactly "close", so an unset value counts as on.
        if (!TextUtils.equals("close",sound)) {
            soundSwitch.setChecked(true);
        }else{
            soundSwitch.setChecked(false);
        }

        // Receiving is on only while no pause time is stored.
        if (TextUtils.isEmpty(pause)) {
            receiverSwitch.setChecked(true);
        } else {
            receiverSwitch.setChecked(false);
        }
    }

    private void initViews(View view) {
        receiverSwitch = (Switch) view.findViewById(R.id.msg_setting_receiver_sw);
        soundSwitch = (Switch) view.findViewById(R.id.msg_setting_sound_sw);
        areaList = (ListView) view.findViewById(R.id.lv_area);
        initAdapter();
        setListeners();
    }

    private void initAdapter() {
        areaAdapter = new BaseListAdapter<MareaDBModel>(
                getContext(), areas, R.layout.msg_area_item) {
            @Override
            public void convert(ViewHolder holder, MareaDBModel item, int position) {
                holder.setText2(R.id.area_name, item.fsMAreaName);
                View root = holder.findView(R.id.area_name);
                // A selected row means the area is enabled. The "all" row is selected only when no
                // area is switched off, and any other row when its id is not in selectedAreaIds.
                if (position == 0) {
                    if (selectedAreaIds.size() == 0) {
                        root.setSelected(true);
                    } else {
                        root.setSelected(false);
                    }
                } else {
                    if (selectedAreaIds.contains(item.fsMAreaId)) {
                        root.setSelected(false);
                    } else {
                        root.setSelected(true);
                    }
                }

            }
        };
        areaList.setAdapter(areaAdapter);
    }

    private void setListeners() {
        receiverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.writeLog("更多设置->消息中心->是否接受消息通知","","","6000","");
                // Turning receiving on clears the pause time and reloads the area selection before
                // showing the list. Turning it off stores the current time as the pause time and
                // hides the list.
                if (isChecked) {
                    PreferenceStore.setValue(116, "");
                    refreshSelection();
                    areaList.setVisibility(View.VISIBLE);
                } else {
                    PreferenceStore.setValue(116,
                            DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    areaList.setVisibility(View.GONE);
                }
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.writeLog("更多设置->消息中心->点击是否开启消息提示音","","","6000","");
                if (isChecked) {
                    PreferenceStore.setValue(118, "open");
                } else {
                    PreferenceStore.setValue(118, "close");
                }
            }
        });

        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // 117: comma separated ids of the areas that are switched off
                if (position == 0) {
                    PreferenceStore.setValue(117, "");
                } else {
                    // The position matches the areas index because setAreas put the "all" entry at
                    // 0.
                    toggleArea(areas.get(position).fsMAreaId);
                }
                // Reloads selectedAreaIds from the preference just written and redraws the rows.
                refreshSelection();
            }
        });
    }

    /**
     * Adds the id if absent and removes it if present, so no id is stored twice, then saves the
     * list joined by commas. Example: starting from ["A1"], toggling "B2" stores "A1,B2", and
     * toggling "A1" after that stores "B2".
     */
    private void toggleArea(String areaId) {
        if (selectedAreaIds.contains(areaId)) {
            selectedAreaIds.remove(areaId);
        } else {
            selectedAreaIds.add(areaId);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedAreaIds.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(selectedAreaIds.get(i));
        }
        PreferenceStore.setValue(117, sb.toString());
    }

    private void refreshSelection() {
        // An empty or unset value means no area is switched off. Otherwise the comma list is split
        // into a new mutable list, so "A1,B2" gives A1 and B2.
        String ss = PreferenceStore.getValue(117);
        if (TextUtils.isEmpty(ss)) {
            selectedAreaIds.clear();
        } else {
            selectedAreaIds = new ArrayList<>(Arrays.asList(ss.split(",")));
            if (selectedAreaIds == null) {
                selectedAreaIds = new ArrayList<>();
            }
        }
        areaAdapter.notifyDataSetChanged();
    }

    private void requestAreas() {
        ApiProxyFactory.createWithCallback(TableApi.class,
                new SocketCallback<MareaInfoResponse>() {
                    @Override
                    public void onResponse(SocketResponse<MareaInfoResponse> response) {
                        // Code 0 fills the area list. Any other code shows the server's message
                        // and leaves the area list as it was.
                        if (response.code == 0) {
                            MessageSettingFragment.this.setAreas(response.data.mareaInfoResponseList);
                        } else {
                            ToastUtil.show(response.message);
                        }
                    }
                }).loadAllMareas();

    }

    /**
     * Builds the first row, with id "all", the localized name for all and a message count of zero.
     */
    public static MareaDBModel createAllAreaModel() {
        MareaDBModel model = new MareaDBModel();
        model.fsMAreaId = "all";
        model.fsMAreaName = AppContext.getApplication().getResources().getString(R.string.myd_all);
        model.wxMsgCount = 0;
        return model;
    }

    /**
     * Replaces the list contents, then inserts the "all" row at the front so it sits at position
     * 0.
     */
    private void setAreas(List<MareaDBModel> l) {
        areas.clear();
        areas.addAll(l);
        areas.add(0, createAllAreaModel());
        areaAdapter.notifyDataSetChanged();
    }
}

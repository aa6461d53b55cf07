/*
 * Shows the shop's printers in one list and the IPs found by a network search in another, and lets
 * the user add a network printer. loadPrinters fills printerAdapter from
 * AirPrinterApi.loadAllPrinters. addPrinter builds a PrinterItem from the form and sends it; on
 * success it re-inits PrintConnector and reloads the list. The search runs in the
 * PrinterSearchManager singleton: the search button clears the found list and starts a search,
 * searchObserver gets the results between onResume and onStop, and onDestroy stops the search.
 * Tapping a found IP copies it into the IP field, which is the only link between the search and
 * the add form.
 */
package com.raldelor.android.pos.air.business.tprinter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.print.GetAllPrinterResponse;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.posmodel.print.PrintConnector;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

import unnamed.AirPrinterApi;
import unnamed.ApiProxyFactory;
import unnamed.PrinterSearchManager;
import unnamed.SearchObserver;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

/**
 * 打印机设置：本店打印机列表，添加网口打印机（可搜索局域网内 9100 端口开放的 IP），改动写回业务中心
 */
public class TPrinterFragment extends BaseFragment {
    /**
     * Form fields that addPrinter reads at the moment of the click; nothing else is kept between
     * clicks.
     */
    private EditText nameInput;
    private EditText ipInput;
    private CheckBox useMakeBox;
    private CheckBox useHostBox;
    /**
     * Rows are display strings built in loadPrinters, so the list keeps no PrinterItem objects to
     * act on later.
     */
    private ArrayAdapter<String> printerAdapter;
    /**
     * Holds the IP strings reported by searchObserver, in the order they arrive.
     */
    private ArrayAdapter<String> foundAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_printer_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = (EditText) view.findViewById(R.id.etPrinterName);
        ipInput = (EditText) view.findViewById(R.id.etPrinterIp);
        useMakeBox = (CheckBox) view.findViewById(R.id.cbPrinterUseMake);
        useHostBox = (CheckBox) view.findViewById(R.id.cbPrinterUseHost);
        // Both adapters are made here with empty lists, before loadPrinters can answer and before
        // onResume registers the observer, so neither callback finds a null adapter.
        printerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.lvPrinters)).setAdapter(printerAdapter);
        foundAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView foundList = (ListView) view.findViewById(R.id.lvFoundPrinters);
        foundList.setAdapter(foundAdapter);
        // 点选搜到的 IP 填入输入框
        foundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItem returns the IP string exactly as onDeviceFound added it; setText
                // replaces whatever was typed.
                ipInput.setText(foundAdapter.getItem(position));
            }
        });
        view.findViewById(R.id.btnAddPrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPrinter();
            }
        });
        view.findViewById(R.id.btnSearchPrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before startSearch so the list shows only this search's results.
                foundAdapter.clear();
                PrinterSearchManager.getInstance().startSearch();
            }
        });
        // Runs once per created view; after an add, the list is reloaded from addPrinter's
        // callback instead.
        loadPrinters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onStop, so progress and found IPs reach this
        // fragment only while it is in front.
        PrinterSearchManager.getInstance().addObserver2(searchObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        PrinterSearchManager.getInstance().removeObserver(searchObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The search is stopped only on destroy, so a running search is not stopped by onStop; it
        // only loses this fragment as an observer.
        PrinterSearchManager.getInstance().stopSearch();
    }

    /**
     * The list changes only inside the callback, once the server has answered.
     */
    private void loadPrinters() {
        ApiProxyFactory.createWithCallback(AirPrinterApi.class, new SocketCallback<GetAllPrinterResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllPrinterResponse> response) {
                // A non-zero code shows the server message and returns before clear, so the rows
                // already shown stay.
                if (response.code != 0) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                // The whole list is rebuilt from the reply rather than merged with the old rows.
                printerAdapter.clear();
                for (PrinterItem item : response.data.printerItems) {
                    // Each row is the name, two spaces, then the ip; e.g. a printer named Bar
                    // shows as "Bar", two spaces, and its ip.
                    printerAdapter.add(item.name + "  " + item.ip);
                }
            }
        }).loadAllPrinters();
    }

    /**
     * 网口打印机(type 1)，80mm 纸(size 2)；添加后让打印服务重读打印机
     */
    private void addPrinter() {
        // Name and IP are trimmed but not checked here; the server's reply code is the only gate
        // before the list changes.
        PrinterItem item = new PrinterItem();
        item.name = nameInput.getText().toString().trim();
        item.ip = ipInput.getText().toString().trim();
        item.type = 1;
        item.size = 2;
        // The two checkboxes are copied as they stand when the add button is clicked.
        item.isUseMake = useMakeBox.isChecked();
        item.isUseHost = useHostBox.isChecked();
        ApiProxyFactory.createWithCallback(AirPrinterApi.class, new SocketCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                if (response.code != 0) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                // Runs only for code 0: PrintConnector is re-inited first, then loadPrinters, so
                // the new printer is shown only after the server has accepted it.
                PrintConnector.getInstance().init(getContext());
                loadPrinters();
            }
        }).addPrinter(item);
    }

    /**
     * 搜索网络打印机结果
     */
    private SearchObserver searchObserver = new SearchObserver() {
        @Override
        protected void onSearchStarted() {
            // Shown over this fragment when a search starts; onSearchFinished dismisses it again.
            ProgressDialogs.showProgress(TPrinterFragment.this, "搜索中...");
        }

        @Override
        protected void onSearchFinished() {
            ProgressDialogs.dismissProgress(TPrinterFragment.this);
            ToastUtils.show("搜索完毕");
        }

        @Override
        protected void onDeviceFound(String ip) {
            // Each reported IP is appended as it arrives; repeated IPs are not filtered here.
            foundAdapter.add(ip);
        }
    };
}

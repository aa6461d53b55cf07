/*
 * A LinearLayout that lists the configured printers in a RecyclerView and lets the user pick a USB
 * device for each USB printer. Construction inflates the layout and registers with DriverBus under
 * "printerlist", so the bus method can reload the list. It then starts two USB scans whose results
 * fill printerManager's usbDirectPrinters and usbSerialPrinters lists on the main thread, builds
 * the adapter and loads the printers. setJumpFrom sets the mode that the row binder reads; in mode
 * 0 it also loads the backup-printer mappings. The list redraws when the printers, either USB list
 * or the mappings arrive.
 */
package com.raldelor.android.pos.business.setting.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.connect.business.print.model.BackupPrinterMapping;
import com.raldelor.android.posmodel.print.PrinterDBModel;
import com.raldelor.android.print.printer.usbPriter.PrintJob;
import com.raldelor.android.print.printer.usbPriter.UsbPrintCallback;
import com.raldelor.android.print.printer.usbPriter.UsbPrinterInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.AppLog;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BusMethod;
import unnamed.CompleteCallback;
import unnamed.ListUtils;
import unnamed.PrinterManager;
import unnamed.TaskCallback;
import unnamed.UsbPrinterAdapter;

public class PrinterDealView extends LinearLayout implements DriverModule {

    /**
     * Owns the USB device lists, the backup mappings and the printer config calls; created in
     * initData before anything uses it.
     */
    private PrinterManager printerManager;
    /**
     * Read on every row bind: 0 shows offline/backup status and the reset action, any other value
     * hides both.
     */
    private int jumpFrom = 1;

    private BaseRecyclerAdapter<PrinterDBModel> printerAdapter;

    private TextView backPrinterInfo;
    private TextView backPrinterDeal;

    public PrinterDealView(Context context) {
        super(context);
        initView(context);
    }

    public PrinterDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrinterDealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public String getModuleName() {
        return "printerlist";
    }

    /**
     * When the loaded list is null or empty, the rows already shown are kept rather than cleared.
     */
    @BusMethod(name = "printerlist/refreshPrinter", enabled = true)
    public void refreshPrinters() {
        printerManager.loadPrinterList(new TaskCallback<List<PrinterDBModel>>() {
            @Override
            public void onResult(List<PrinterDBModel> models) {
                if (!ListUtils.isNullOrEmpty(models)) {
                    printerAdapter.setItems(models);
                    printerAdapter.refreshData();
                }

            }
        });
    }

    /**
     * The backup header views must be looked up here, because setJumpFrom changes their visibility
     * and may be called right after construction.
     */
    private void initView(Context context) {
        DriverBus.register(this);
        inflate(context, R.layout.view_deal_layout, this);

        backPrinterInfo = (TextView) findViewById(R.id.tvBackPrinterInfo);
        backPrinterDeal = (TextView) findViewById(R.id.tvBackPrinterDeal);
        initData();
    }

    private void initData() {
        printerManager = new PrinterManager(getContext());


        // The scan callback is posted to the main looper because it changes lists that the adapter
        // reads during binding.
        printerManager.connectUsbPrinter(getContext(), new UsbPrintCallback() {
            @Override
            public void onResult(final List<PrintJob> jobs) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 缓存usb设备列表
                        printerManager.usbDirectPrinters.clear();
                        // Index 0 always holds the default entry, so a rescan with zero devices
                        // still leaves one choice in the spinner.
                        printerManager.usbDirectPrinters.add(0, printerManager.createDefaultUsbPrinter());
                        printerManager.usbDirectPrinters.addAll(jobs);

                        // Guarded because initRecyclerView runs after both scans are started, so a
                        // result can arrive before the adapter exists.
                        if (printerAdapter != null) {
                            printerAdapter.refreshData();
                        }
                    }
                });
            }
        });
        printerManager.connectUsbPrinterDirect(getContext(), new UsbPrintCallback() {
            @Override
            public void onResult(final List<PrintJob> jobs) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 缓存usb直连串口设备列表,添加默认串口
                        printerManager.usbSerialPrinters.clear();
                        // Same rebuild as the direct list: clear, put the default entry first,
                        // then add the scanned jobs.
                        printerManager.usbSerialPrinters.add(0, printerManager.createDefaultUsbPrinter());
                        printerManager.usbSerialPrinters.addAll(jobs);

                        if (printerAdapter != null) {
                            printerAdapter.refreshData();
                        }
                    }
                });
            }
        });

        // The adapter must exist before refreshPrinters, whose callback calls setItems on it.
        initRecyclerView();
        refreshPrinters();
    }

    private void initRecyclerView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.printer_manager_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        printerAdapter = new BaseRecyclerAdapter<PrinterDBModel>(getContext(), R.layout.printer_manager_item) {
            // One listener serves every row; the row's model is read from the clicked view's tag,
            // which onBindItem sets on each bind.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PrinterDBModel item = (PrinterDBModel) view.getTag();
                    switch (view.getId()) {
                        case R.id.device_printer_priter_detection:
                            printerManager.printByType(item);
                            break;
                        case R.id.tvBackPrinterDeal:
                            final BackupPrinterMapping mapping = printerManager.findBackupMapping(item.fsPrinterName);
                            // Once the mapping is reset, the row's status is set to 1 locally and
                            // the list is redrawn; the printer list is not reloaded.
                            printerManager.resetBackupPrinter(mapping.originPrinterName, new CompleteCallback() {
                                @Override
                                public void onComplete() {
                                    item.fiPrinterStatus = 1;
                                    printerAdapter.refreshData();
                                }
                            });
                            break;
                    }
                }
            };

            AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Gets the model of the bound row from the tag on the spinner's AdapterView,
                    // so the choice is written to the printer that row now shows.
                    PrintJob things = (PrintJob) adapterView.getAdapter().getItem(position);
                    if (things != null) {
                        PrinterDBModel sp = (PrinterDBModel) adapterView.getTag(R.id.device_printer_value_sp);
                        //选择不使用任何USB设备时固定为BYUSB
                        sp.fsStr1 = TextUtils.equals(things.deviceName, getContext().getString(R.string.no)) ? "BYUSB" : things.deviceId;
                        AppLog.writeLog("选择了指定的USB设备" + things.toString(), "", "", "7000", "");
                        // Saves the config right away, on every selection callback.
                        printerManager.savePrinterConfig(sp);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

            @Override
            public void onBindItem(BaseViewHolder holder, PrinterDBModel model, int position) {
                holder.setText(R.id.device_printer_name, model.fsPrinterName);
                holder.setText(R.id.device_printer_ip, model.fsIP);
                // The type label is built from both the command type and the printer class.
                holder.setText(R.id.device_printer_type, printerManager.getPrinterTypeLabel(model.fsCommandType, model.fiPrinterCls));

                // Each row shows either a plain value text or the USB spinner, never both,
                // depending on checkIsUsb.
                holder.findView(R.id.device_printer_value).setVisibility(model.checkIsUsb() ? View.GONE : View.VISIBLE);
                holder.findView(R.id.device_printer_value_sp).setVisibility(model.checkIsUsb() ? View.VISIBLE : View.GONE);

                if (model.fiPrinterCls == 1) {//网络打印机
                    // Printers of class 1 always show the fixed port text 9100, and this is
                    // checked before the USB test.
                    holder.setText(R.id.device_printer_value, "9100");
                } else if (model.checkIsUsb()) {//usb打印机
                    NiceSpinner sp = (NiceSpinner) holder.findView(R.id.device_printer_value_sp);
                    // The adapter is set again whenever a recycled spinner is bound to a model
                    // that uses a different device list.
                    List<UsbPrinterInfo> usbList = printerManager.listForModel(model);
                    // Compares by reference: the spinner's tag holds the list object it was built
                    // from, so a rebind with the same list keeps its adapter.
                    if (sp.getAdapter() == null || sp.getTag(R.id.device_printer_value_sp) != usbList) {
                        sp.setAdapter(new UsbPrinterAdapter(getContext(), usbList));
                        sp.setTag(R.id.device_printer_value_sp, usbList);
                    }
                    // The listener and the model tag are set again on every bind because recycled
                    // rows may now show a different printer.
                    sp.setOnItemSelectedListener(itemSelectedListener);
                    sp.getAdapterView().setTag(R.id.device_printer_value_sp, model);//为了选中改变时方便赋值
                    //如果是解绑的去使用的时候就直接显示.
                    if (printerManager.isUnboundUsbPrinter(model.fsPrinterName, printerManager.listForModel(model))) {
                        sp.setText(model.fsStr1);
                    } else {
                        sp.setSelectedIndex(printerManager.indexOfUsbPrinter(model, printerManager.listForModel(model)));
                    }
                } else {//其他打印机
                    holder.setText(R.id.device_printer_value, model.fsStr1);
                }

                TextView tvBackPrinterDeal = (TextView) holder.findView(R.id.tvBackPrinterDeal);
                //打印机联机
                holder.setText(R.id.tvBackPrinterInfo, model.fiPrinterStatus == 10 ?
                        getContext().getString(R.string.offline) : getContext().getString(R.string.normal));

                // In mode 0 the reset action starts disabled and is enabled only when this printer
                // has a backup mapping.
                if (jumpFrom == 0) {
                    //自动切换
                    tvBackPrinterDeal.setEnabled(false);

                    if (!printerManager.backupPrinters.isEmpty()) {
                        final BackupPrinterMapping mapping = printerManager.findBackupMapping(model.fsPrinterName);
                        if (mapping != null) {
                            tvBackPrinterDeal.setEnabled(true);
                            // The mapping's status overrides the text set above: 10 shows the
                            // auto-switch text followed by the backup printer's name.
                            holder.setText(R.id.tvBackPrinterInfo, 
                                    mapping.fiPrinterStatus == 10 ?
                                            getContext().getString(R.string.offline_auto_switch)
                                            + mapping.backupPrinterName : getContext().getString(R.string.normal));
                            tvBackPrinterDeal.setTag(model);
                            tvBackPrinterDeal.setOnClickListener(click);
                        }
                    }
                } else {
                    // Outside mode 0 both backup views are hidden on every row.
                    tvBackPrinterDeal.setVisibility(GONE);
                    holder.findView(R.id.tvBackPrinterInfo).setVisibility(GONE);
                }
                holder.findView(R.id.device_printer_priter_detection).setTag(model);
                holder.findView(R.id.device_printer_priter_detection).setOnClickListener(click);
            }

            @Override
            public boolean onItemClick(View view, PrinterDBModel item, int position) {
                // Returning false leaves row clicks unhandled; only the buttons inside a row act.
                return false;
            }
        };
        rv.setAdapter(printerAdapter);
    }

    /**
     * Needs initView to have run, since it touches the header views and printerManager.
     */
    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;

        if (this.jumpFrom == 0) {
            backPrinterInfo.setVisibility(VISIBLE);
            backPrinterDeal.setVisibility(VISIBLE);
        } else {
            backPrinterInfo.setVisibility(GONE);
            backPrinterDeal.setVisibility(GONE);
        }

        if (this.jumpFrom == 0) {
            // Only mode 0 loads the mappings; the redraw afterwards lets bound rows pick up their
            // backup status.
            printerManager.loadSwitchPrinterList(new CompleteCallback() {
                @Override
                public void onComplete() {
                    if (printerAdapter != null) {
                        printerAdapter.refreshData();
                    }
                }
            });
        }

    }

}

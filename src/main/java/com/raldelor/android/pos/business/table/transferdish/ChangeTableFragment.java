/*
 * Lets the user pick a target table for a table change or dish transfer by typing into an
 * auto-complete field backed by TableChangeAdapter. Picking a row stores it as targetTable and
 * fills the field with its name. A text watcher then keeps the commit button's enabled state and
 * click listener in line with the typed text. Committing passes the chosen table to the
 * TableSelectCallback given in setTransferArgs, and the dialog is dismissed only when that
 * callback reports success. Without a callback, the view opens the main dinner screen instead.
 */
package com.raldelor.android.pos.business.table.transferdish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogConfig;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

import unnamed.ResultCallback6;
import unnamed.Navigator;
import unnamed.TableViewProcessor;

/**
 * 换桌/转菜的输入弹窗
 */
public class ChangeTableFragment extends BaseDialogFragment {
    public static final String TAG = ChangeTableFragment.class.getName();

    private AutoCompleteTextView tableInput;
    private TextView commitButton;
    /**
     * Names of all tables, used to enable the commit button when the typed text equals any one of
     * them exactly.
     */
    private ArrayList<String> tableNames = new ArrayList<>();
    private TableChangeAdapter adapter;
    private BaseActivity2 host;
    private MtableDBModel targetTable;//目标餐桌
    private TableSelectCallback tableSelectCallback;
    private String currentTableId;
    private String commitText = "";
    private boolean stateFlag = false;
    //用来表征控制在用户选择false，在选择后变为true
    private boolean userSelected = false;

    /**
     * Attached to the commit button only while targetTable is set and the field text equals its
     * name. On a failed result the dialog stays open for another attempt.
     */
    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tableSelectCallback != null && targetTable != null) {
                tableSelectCallback.onTableSelected(targetTable, new ResultCallback6() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            dismissSafely();
                        }
                    }
                });
            }
        }
    };

    /**
     * Must be called before the dialog is shown; the callback, current table id and commit text
     * are read during view setup.
     */
    public void setTransferArgs(TableSelectCallback callback, String currentTableId, String commitText) {
        this.tableSelectCallback = callback;
        this.currentTableId = currentTableId;
        this.commitText = commitText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_table_fragment, container, false);
        commitButton = (TextView) rootView.findViewById(R.id.change_table_commit_btn);
        // Stays disabled until the text matches a table name. commitText comes from
        // setTransferArgs, so that call must come before the view is created.
        commitButton.setEnabled(false);
        commitButton.setText(commitText);
        tableInput = (AutoCompleteTextView) rootView.findViewById(R.id.change_table_input_edt);
        // The watcher reads adapter, which initAdapter sets on the next call, before any text
        // change can reach the watcher.
        initInputWatcher();
        initAdapter();
        initTableNames();
        rootView.setOnClickListener(dismissListener);
        return rootView;
    }

    private void initTableNames() {
        for (MtableDBModel i : TableViewProcessor.instance.allTables) {
            tableNames.add(i.fsmtablename);
        }
    }

    /**
     * The hosting activity must implement BaseActivity2, or the cast below throws
     * ClassCastException.
     */
    private void initAdapter() {
        // host is taken from the activity this dialog is attached to.
        host = (BaseActivity2) getActivity();
        adapter = new TableChangeAdapter(TableViewProcessor.instance.allTables, host.getContextInstance());
        tableInput.setAdapter(adapter);
        // With a threshold of 1, the suggestion list opens after the first typed character.
        tableInput.setThreshold(1);

        TableChangeAdapter.TableClickListener listener = new TableChangeAdapter.TableClickListener() {
            @Override
            public void onTableClick(MtableDBModel clickedTable) {
                targetTable = clickedTable;
                userSelected = true;
                // setText fires onTextChanged with the exact picked name. That call takes the
                // matching branch: filtering is turned off, the commit listener is attached and
                // userSelected is reset to false.
                tableInput.setText(targetTable.fsmtablename);
                commitButton.setEnabled(true);
                InputMethodHelper.hideKeyboard(tableInput);
            }
        };
        adapter.setItemClickListener(listener);
        // The adapter greys out this table and makes it unclickable, so the order's current table
        // cannot be picked.
        adapter.selectedTableId = currentTableId;
    }


    private void initInputWatcher() {
        tableInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Example: typing a full table name by hand enables the button. Unless that table
                // was picked from the list, though, targetTable is null and the click listener
                // stays removed, so pressing the button does nothing.
                if (tableNames.contains(str)) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }

                if (targetTable == null) {
                    // 未选择餐桌，开启筛选
                    userSelected = false;
                    adapter.setFilterEnabled(true);
                    commitButton.setOnClickListener(null);
                } else if (targetTable.fsmtablename.equals(str)) {
                    // 输入与选中的餐桌一致，关闭筛选并允许提交
                    adapter.setFilterEnabled(false);
                    commitButton.setOnClickListener(commitClickListener);
                    userSelected = false;
                } else if (!userSelected) {
                    // 用户修改了输入，清除选中并开启筛选
                    targetTable = null;
                    userSelected = false;
                    adapter.setFilterEnabled(true);
                    commitButton.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null callback means setTransferArgs was not called before the dialog was shown. In
        // that case the dialog opens the main dinner screen instead of configuring itself.
        if (tableSelectCallback == null) {
            Navigator.openMainDinner(getBaseActivity());
        } else {
            // The cancel callback hides the soft keyboard so it does not stay up after the dialog
            // is cancelled.
            config = new DialogConfig.Builder()
                    .setCancelCallback(new DialogCallback() {
                        @Override
                        public void onClick() {
                            InputMethodHelper.hideKeyboard(tableInput);
                        }
                    })
                    .setCancelable(true)
                    .build();
        }
    }
}

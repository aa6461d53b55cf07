/*
 * Shows the session's shop record in a form, lets the user edit the shop name and address, and
 * saves them. onViewCreated binds the views, wires the listeners, then fills the form from the
 * shop model held by PosSession. Save writes the trimmed text back into that same shared model,
 * passes it to TShopSync.uploadShop and closes. Cancel closes without changes, and the title bar's
 * back button reloads areas and tables before closing.
 */
package com.raldelor.android.pos.air.business.tshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import unnamed.AreaTableApi;
import unnamed.ClickThrottle;
import unnamed.StateFlags;
import unnamed.ToastUtils;

public class TShopInfoFragmnet extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText shopNameEdit;
    private TextView personNameText;
    private TextView personPhoneText;
    private TextView personEmailText;
    private TextView shopTypeText;
    private EditText shopAddressEdit;
    private TextView shopIdText;
    private TextView cancelText;
    private TextView saveText;
    private View edictLayout;
    /**
     * Holds the same object as PosSession's shopModel, assigned by reference and not copied, so
     * edits made on save are seen by anything else reading the session.
     */
    private ShopDBModel shopModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_shopinfo_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setListeners and fillViews dereference the fields that bindViews assigns,
        // so binding must run first.
        bindViews(view);
        setListeners();
        fillViews();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_account_manage_title);
        edictLayout = view.findViewById(R.id.layoutEdict);
        shopNameEdit = (EditText) view.findViewById(R.id.etShopName);
        shopAddressEdit = (EditText) view.findViewById(R.id.etShopAddress);

        personNameText = (TextView) view.findViewById(R.id.tvPersonName);
        personPhoneText = (TextView) view.findViewById(R.id.tvPersonPhone);
        personEmailText = (TextView) view.findViewById(R.id.tvPersonEmail);

        shopTypeText = (TextView) view.findViewById(R.id.tvShopType);
        shopIdText = (TextView) view.findViewById(R.id.tvShopId);

        cancelText = (TextView) view.findViewById(R.id.tvShopInfoCancel);
        saveText = (TextView) view.findViewById(R.id.tvShopInfoSave);
    }

    private void setListeners() {
        cancelText.setOnClickListener(this);
        saveText.setOnClickListener(this);

        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                // Only the back button triggers this reload with a null argument; the cancel and
                // save paths close without it.
                AreaTableApi.loadAreasAndTables(null);
                closeFragment();
            }
        });
    }

    private void fillViews() {
        // When the flag is off, the whole edit layout is hidden, and the form only displays the
        // values.
        if (!StateFlags.isFlagOn()) {
            edictLayout.setVisibility(View.GONE);
        }
        titleBar.setTitle("店铺信息");
        // Precondition: the session's shopModel must already be set when the view is created,
        // because its fields are read directly below.
        shopModel = PosSession.getInstance().shopModel;
        shopNameEdit.setText(shopModel.fsShopName);
        shopAddressEdit.setText(shopModel.fsAddr);
        personNameText.setText(shopModel.fsUpdateUserName);
        personPhoneText.setText(shopModel.fsCellphoneCt);
        personEmailText.setText(shopModel.fsEmail);
        shopTypeText.setText(shopModel.fsLicenceCode);
        shopIdText.setText(shopModel.fsShopId);
    }


    @Override
    public void onClick(View v) {
        // Clicks that fail the throttle check are dropped before the view id is examined.
        if (!ClickThrottle.checkInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvShopInfoCancel:
                closeFragment();
                break;
            case R.id.tvShopInfoSave:
                // Both fields are trimmed before the check, so an input of "   " becomes "" and
                // shows the toast instead of saving.
                if (TextUtils.isEmpty(shopNameEdit.getText().toString().trim()) || TextUtils.isEmpty(shopAddressEdit.getText().toString().trim())) {
                    ToastUtils.showToast("门店名称或者门店店址不可以为空");
                } else {
                    // The shared session model is changed here before the upload and does not wait
                    // for its result. If the server rejects it, the toast in TShopSync is the only
                    // signal, and the session keeps the edited values.
                    shopModel.fsShopName= shopNameEdit.getText().toString().trim();
                    shopModel.fsAddr = shopAddressEdit.getText().toString().trim();
                    TShopSync.uploadShop(shopModel);
                    closeFragment();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a string as a QR code inside a dialog fragment. Callers create it with newInstance, pass
 * the text through setContent and then call showDialog. Once the view exists, empty text removes
 * the fragment. Otherwise the text is encoded into a 420 by 420 bitmap and shown, and the close
 * button is wired only when encoding succeeds. The BaseActivity2 methods pass activity services
 * through to the fragment's own methods or to its activity's.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.BaseActivity2;

import unnamed.QrCodeEncoder;
import unnamed.R;
import unnamed.ToastUtils;

public class QrCodeDisplayView extends DialogFragment implements BaseActivity2 {
    public static final String simpleName = QrCodeDisplayView.class.getSimpleName();

    private ImageView qrCodeImage;
    private TextView closeButton;
    /**
     * Starts empty, so a dialog shown without setContent closes itself when its view is created.
     * The value lives only in this field, so a fragment recreated by the system also comes back
     * empty.
     */
    private String qrContent = "";

    public static QrCodeDisplayView newInstance() {
        return new QrCodeDisplayView();
    }

    /**
     * Returns this so the call can sit between newInstance and showDialog. It must run before the
     * view is created, because onViewCreated reads the field.
     */
    public QrCodeDisplayView setContent(String bindUrl) {
        qrContent = bindUrl;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_display_qr_code, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TextUtils.isEmpty treats null and "" alike, so passing null to setContent also closes
        // the dialog.
        if (TextUtils.isEmpty(qrContent)) {
            closeView();
        } else {
            initViews(view);
            showQrCode();
        }
    }

    private void initViews(View view) {
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_bind_payment_code);
        closeButton = (TextView) view.findViewById(R.id.tv_close);
    }

    private void showQrCode() {
        Bitmap bitmap = createQrBitmap(qrContent, 420, 420);
        // On failure a toast is shown and the dialog stays open, but the close button gets no
        // click listener.
        if (bitmap == null) {
            ToastUtils.showToast("二维码生成失败");
        } else {
            qrCodeImage.setImageBitmap(bitmap);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView();
                }
            });
        }
    }

    /**
     * Any exception from the encoder is printed and turned into a null result, which showQrCode
     * checks.
     */
    private Bitmap createQrBitmap(String contents, int desiredWidth, int desiredHeight) {
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeEncoder.encodeAsBitmap(contents, desiredWidth, desiredHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Removes this fragment through FragmentHelper, using the fragment manager it is attached to.
     */
    public void closeView() {
        FragmentHelper.removeFragment(getFragmentManager(), this);
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }


    @Override
    public Context getContextInstance() {
        return getActivity();
    }

    @Override
    public String getStringCompat(int resId) {
        return getString(resId);
    }

    @Override
    public Resources getResourcesCompat() {
        return getResources();
    }

    /**
     * The cast throws ClassCastException if the hosting activity is not a BaseActivity.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}

/*
 * Adapter for the payment-method grid, with a text header, the items, and a footer holding the
 * open button. One click listener is shared across rows, delete icons and the footer. Binding
 * stores each item in its views' tags, so the listener can recover the item the user tapped. An
 * item whose fsPaymentId is "ForAddPayment" is drawn as an add button instead of a payment method.
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

class PaymentManageFragment$2 extends HeaderFooterAdapter<PaymentManageInfo> {
	final PaymentManageFragment fragment;
    /**
     * Built once in the constructor and reused for every bound row, so rebinding a recycled row
     * only swaps the tags.
     */
    View.OnClickListener clickListener;

    PaymentManageFragment$2(final PaymentManageFragment fragment, List<PaymentManageInfo> manageInfos) {
        super(manageInfos);
        this.fragment = fragment;
		// The listener holds this adapter to reach the fragment, so the fragment field must be
		// assigned first.
		this.clickListener = new PaymentManageFragment$2$1(this);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup mViewGroup, int viewType) {
        // Inflates against the parent without attaching, which is what RecyclerView expects of a
        // view holder.
        return new PaymentViewHolder(LayoutInflater.from(fragment.getHostContext()).inflate(R.layout.item_account_manage, mViewGroup, false));
    }

    @Override
    protected View createHeaderView(ViewGroup mViewGroup) {
        TextView textView = new TextView(fragment.getHostContext());
        textView.setText("现有支付方式");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(fragment.getResources().getColor(R.color.color_141414));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in raw pixels, not dp, so the spacing differs across screen densities.
        layoutParams.setMargins(0, 30, 0, 30);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    protected View createFooterView(ViewGroup mViewGroup) {
        View footer = View.inflate(fragment.getHostContext(), R.layout.view_payment_manage_footer, null);
        // Only the open button is wired; the footer's other views get no listener.
        footer.findViewById(R.id.btn_payment_manage_footer_open).setOnClickListener(clickListener);
        return footer;
    }

    class PaymentViewHolder extends BaseViewHolder {

        public PaymentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int pos) {
            // Position is taken as an index into items directly, so the caller must already have
            // subtracted any header offset. A null entry leaves the recycled views showing their
            // previous content.
            PaymentManageInfo item = items.get(pos);
            if (item != null) {
                RelativeLayout rlytRoot = itemView.findViewById(R.id.rlyt_item_account_manage_root);
                TextView nameTxt = itemView.findViewById(R.id.tv_item_account_manage_name);
                TextView idTxt = itemView.findViewById(R.id.tv_item_account_manage_id);
                TextView addTxt = itemView.findViewById(R.id.tv_item_account_manage_add);
                ImageView delImg = itemView.findViewById(R.id.iv_item_account_manage_del);
                rlytRoot.setOnClickListener(clickListener);
                // The tag must be set on each bind because recycled holders still carry the
                // previous item.
                rlytRoot.setTag(item);
                delImg.setOnClickListener(clickListener);
                delImg.setTag(item);
                // Placeholder row: only the "+添加" text shows and the delete icon is hidden, so the
                // placeholder cannot be deleted.
                if (TextUtils.equals(item.fsPaymentId, "ForAddPayment")) {
                    nameTxt.setVisibility(View.GONE);
                    idTxt.setVisibility(View.GONE);
                    addTxt.setVisibility(View.VISIBLE);
                    addTxt.setText("+添加");
                    delImg.setVisibility(View.GONE);
                } else {
                    nameTxt.setVisibility(View.VISIBLE);
                    nameTxt.setText(item.fsPaymentName);
                    idTxt.setVisibility(View.VISIBLE);
                    // fiIsCalcPaid of 1 shows "实收"; any other value, including 0, shows "非实收".
                    idTxt.setText(item.fiIsCalcPaid == 1 ? "实收" : "非实收");
                    addTxt.setVisibility(View.GONE);
                    // Hiding the icon is the only thing preventing deletion of system items; the
                    // click listener itself does not check fiDataKind.
                    if (item.fiDataKind == 1) {//系统配置项不允许删除
                        delImg.setVisibility(View.GONE);
                    } else {
                        delImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

/*
 * Presents pay-confirmation messages as swipeable pages, one per PayConfirmBean, each with allow,
 * ignore and open-table buttons. setConfirmBeans must run before the dialog is shown, because the
 * pager and dots read confirmBeans when the views are built. Allow and ignore go through
 * OrderQueryTask by message id; on success the page is dropped through removeMessage, which closes
 * the dialog once no messages remain. Open-table fetches the table's order, launches the order
 * screen and closes the dialog. Dots track the current page only while more than one message is
 * shown.
 */
package com.raldelor.android.pos.business.common.dialog.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderLauncher;
import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.message.PayConfirmBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.widget.DotView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenUtil;
import unnamed.IntPair;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class RapidPayMessageDialogFragment extends BaseDialogFragment {
    private DotView dotView;
    private ViewPager viewPager;
    private MessagePagerAdapter pagerAdapter;

    /**
     * Holds a copy of the list passed in, so removing pages here does not change the caller's
     * list.
     */
    private ArrayList<PayConfirmBean> confirmBeans = new ArrayList<>();
    private OrderQueryTask queryTask;

    /**
     * Must be called before the dialog is shown; the pager and dots are built from this list.
     */
    public void setConfirmBeans(List<PayConfirmBean> beans) {
        confirmBeans = new ArrayList<>(beans);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_rapid_pay_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        dotView = (DotView) view.findViewById(R.id.mDotView);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setPageMargin(DimenUtil.dpToPx(getContext(), 50.0F));
        // Touches anywhere on the dialog's root are forwarded to the pager, so a swipe started
        // beside the current page still turns it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        pagerAdapter = new MessagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        queryTask = new OrderQueryTask();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the current list size, so the dots reflect pages already removed.
                dotView.setDotState(position, confirmBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A single message needs no page indicator, so the dots are hidden.
        if (confirmBeans.size() > 1) {
            dotView.setVisibility(View.VISIBLE);
            dotView.setDotState(0, confirmBeans.size());
        } else {
            dotView.setVisibility(View.GONE);
        }
    }

    class MessagePagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return confirmBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_message_rapid_pay_dialog_item, container, false);
            TextView titleLabel = (TextView) view.findViewById(R.id.mMessageTitleLabel);
            TextView contentLabel = (TextView) view.findViewById(R.id.mMessageContentLabel);
            Button mMessageCloseBtn = (Button) view.findViewById(R.id.mMessageCloseBtn);
            Button mMessageAllowBtn = (Button) view.findViewById(R.id.mMessageAllowBtn);
            Button mMessageOpenTableBtn = (Button) view.findViewById(R.id.mMessageOpenTableBtn);

            mMessageAllowBtn.setOnClickListener(this);
            mMessageCloseBtn.setOnClickListener(this);
            mMessageOpenTableBtn.setOnClickListener(this);

            // Each button carries its page position in its tag, so the shared onClick can find the
            // bean. The positions stay correct after a removal because every page is rebuilt and
            // re-tagged.
            mMessageAllowBtn.setTag(position);
            mMessageCloseBtn.setTag(position);
            mMessageOpenTableBtn.setTag(position);

            PayConfirmBean bean = confirmBeans.get(position);
            // Both title and body insert the table name into their string resources.
            titleLabel.setText(String.format(getString(R.string.rapid_pay_message_title), bean.tableName()));
            contentLabel.setText(String.format(getString(R.string.rapid_pay_message_content), bean.tableName()));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // no fixed position, so pages are rebuilt after every change
            return -2;
        }

        @Override
        public void onClick(View v) {
            // The tag was stored as an Integer, so it unboxes back to the page position.
            final int position = (int) v.getTag();
            final PayConfirmBean bean = confirmBeans.get(position);

            switch (v.getId()) {
                case R.id.mMessageAllowBtn:
                    final Progress progress = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    // Shows a progress dialog until the reply arrives. Only a successful reply
                    // removes the page, but the server's message is shown as a toast in both
                    // cases.
                    queryTask.confirmPay(bean.msgId, new SocketCallback<IgnoreRapidOnlyPayOrderResponse>() {
                        @Override
                        public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> response) {
                            progress.dismissSafely();
                            if (response.success()) {
                                removeMessage(position);
                            }
                            ToastUtils.showToast(response.message);
                        }
                    });
                    break;
                case R.id.mMessageCloseBtn:
                    final Progress progress1 = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    // The close button runs the ignore request with the same flow as allow: the
                    // page is removed only on success and the reply message is always toasted.
                    queryTask.ignorePay(bean.msgId, new SocketCallback<IgnoreRapidOnlyPayOrderResponse>() {
                        @Override
                        public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> response) {
                            progress1.dismissSafely();
                            if (response.success()) {
                                removeMessage(position);
                            }
                            ToastUtils.showToast(response.message);
                        }
                    });
                    break;
                case R.id.mMessageOpenTableBtn:
                    final Progress progress2 = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    // Opens the table by its table id. On success, the order screen is opened with
                    // the message id and a pair set to first 1 and second 2, and this dialog
                    // closes. On failure the message is shown and the dialog stays open.
                    queryTask.openTable(bean.fsmtableid, new ResultCallback<OrderCache>() {
                        @Override
                        public void onSuccess(OrderCache orderCache) {
                            progress2.removeSelf();
                            IntPair tag = new IntPair();
                            tag.second = 2;
                            tag.first = 1;
                            DinnerFoodOrderLauncher.openFoodOrder(RapidPayMessageDialogFragment.this, R.id.main_menufragment, orderCache, true, bean.msgId, tag);

                            removeSelf();
                        }

                        @Override
                        public void onFailure(int resultCode, String message) {
                            progress2.removeSelf();
                            DialogHelper.showMessage(RapidPayMessageDialogFragment.this, message);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Removes the bean and refreshes the pager. An empty list closes the dialog. With exactly one
     * message left, the dots are hidden: for example, going from 2 messages to 1 hides the
     * indicator.
     */
    public void removeMessage(int position) {
        confirmBeans.remove(position);
        pagerAdapter.notifyDataSetChanged();
        if (confirmBeans.size() == 0) {
            removeSelf();
        }
        if (confirmBeans.size() == 1) {
            dotView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one member card: a summary line at the top, plus a single content area that switches
 * between a child MemberScoreFragment and a plain ListView. The balance, coupon and privilege tabs
 * fill the ListView. The privilege tab also sets the privileges field, so row clicks open a print
 * dialog; every other view clears it. The recharge dialog reports success back through
 * refreshCard, which queries the card again. Adding or deducting points updates the score in
 * place. Both paths then redraw the summary and reload the score records.
 */
package com.raldelor.android.pos.business.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.api.MemberRequests;
import com.raldelor.android.pos.business.member.entity.BalanceOrderList;
import com.raldelor.android.pos.business.member.entity.Coupon;
import com.raldelor.android.pos.business.member.view.MemberPrintHelper;
import com.raldelor.android.pos.business.member.view.MemberPrivatePrintDialog;
import com.raldelor.android.pos.business.member.view.MemberPrivilegeBuilder;
import com.raldelor.android.pos.business.member.view.MemberScoreFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.member.net.MemberPointOperateResponse;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;
import com.raldelor.android.pos.component.member.net.model.MemberStatisDetailModel;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MemberApi;
import unnamed.NetCallback;
import unnamed.NumberParser;
import unnamed.QrCallback;
import unnamed.ToastUtils;

/**
 * 会员详情：会员卡概要；积分记录(MemberScoreFragment)、储值记录、优惠券、会员特权(可打印)；充值；加减积分
 */
public class MemberInfoContainerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MemberInfoContainerFragment.class.getSimpleName();

    /**
     * Read from the arguments in onViewCreated; refreshCard replaces it and operateScore changes
     * its score in place, so the summary always reflects this object.
     */
    private MemberCardModel memberCard;
    private TextView summaryLabel;
    private EditText scoreEdit;
    private ListView recordList;
    private View scoreContainer;
    private ArrayAdapter<String> recordAdapter;
    /**
     * 会员特权页显示时的特权列表，其他页为null
     */
    private List<MemberPrivateModel> privileges;

    /**
     * The key must match the one read back in onViewCreated.
     */
    public static MemberInfoContainerFragment newInstance(MemberCardModel memberCard) {
        MemberInfoContainerFragment fragment = new MemberInfoContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_member_info", memberCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_info_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memberCard = (MemberCardModel) getArguments().getSerializable("key_member_info");
        summaryLabel = (TextView) view.findViewById(R.id.mMemberInfoSummaryLabel);
        scoreEdit = (EditText) view.findViewById(R.id.mMemberInfoScoreEdt);
        recordList = (ListView) view.findViewById(R.id.mMemberInfoRecordList);
        scoreContainer = view.findViewById(R.id.mMemberInfoScoreContainer);
        // All eight buttons share this fragment's onClick, which switches on the view id.
        int[] buttons = {R.id.mMemberInfoBackBtn, R.id.mMemberInfoScoreTabBtn, R.id.mMemberInfoBalanceTabBtn, R.id.mMemberInfoCouponTabBtn,
                R.id.mMemberInfoPrivilegeTabBtn, R.id.mMemberInfoRechargeBtn, R.id.mMemberInfoScoreAddBtn, R.id.mMemberInfoScoreReduceBtn};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        recordAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        recordList.setAdapter(recordAdapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Rows are clickable only on the privilege tab; there, the row position indexes
                // privileges because the rows were built from that same list.
                if (privileges != null) {
                    showPrivatePrint(privileges.get(position));
                }
            }
        });
        showSummary();
        // After recreation, the child fragment manager restores the score fragment itself, so it
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            showScores();
        }
    }

    private void showSummary() {
        summaryLabel.setText(memberCard.card_info.real_name + "  " + memberCard.card_info.mobile
                + "\n卡号：" + memberCard.card_info.card_no + "  " + memberCard.card_info.level_name
                + "\n余额：" + memberCard.card_data.amount.toPlainString() + "  积分：" + memberCard.card_data.score
                + "  优惠券：" + memberCard.card_data.coupon_total);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMemberInfoBackBtn:
                // 回到打开本页时隐藏的查询页
                getFragmentManager().beginTransaction().show(getTargetFragment()).commitAllowingStateLoss();
                dismissSelf();
                break;
            case R.id.mMemberInfoScoreTabBtn:
                showScores();
                break;
            case R.id.mMemberInfoBalanceTabBtn:
                loadBalanceOrders();
                break;
            case R.id.mMemberInfoCouponTabBtn:
                loadCoupons();
                break;
            case R.id.mMemberInfoPrivilegeTabBtn:
                List<String> titles = new ArrayList<>();
                List<MemberPrivateModel> list = MemberPrivilegeBuilder.buildPrivilegeList(memberCard.member_private);
                for (MemberPrivateModel model : list) {
                    titles.add(model.title);
                }
                showRecords(titles);
                // Assigned after showRecords because showRecords resets privileges to null; the
                // other order would leave privilege rows unclickable.
                privileges = list;
                break;
            case R.id.mMemberInfoRechargeBtn:
                MemberRechargeDialogFragment dialog = MemberRechargeDialogFragment.newInstance(memberCard);
                // The listener is attached before the dialog is shown so that a completed recharge
                // triggers refreshCard.
                dialog.setOnRechargeListener(new MemberRechargeDialogFragment.OnRechargeListener() {
                    @Override
                    public void onRecharged() {
                        refreshCard();
                    }
                });
                DialogHelper.showFragment(this, dialog, MemberRechargeDialogFragment.TAG);
                break;
            case R.id.mMemberInfoScoreAddBtn:
                operateScore("add");
                break;
            case R.id.mMemberInfoScoreReduceBtn:
                operateScore("reduce");
                break;
        }
    }

    /**
     * 积分记录：每次重新加载
     */
    private void showScores() {
        // Leaving the privilege tab turns off row clicks.
        privileges = null;
        recordList.setVisibility(View.GONE);
        scoreContainer.setVisibility(View.VISIBLE);
        // A new MemberScoreFragment replaces the old one, and commitAllowingStateLoss lets this
        // run from network callbacks without throwing after the state is saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.mMemberInfoScoreContainer, MemberScoreFragment.newInstance(memberCard))
                .commitAllowingStateLoss();
    }

    private void showRecords(List<String> lines) {
        privileges = null;
        scoreContainer.setVisibility(View.GONE);
        recordList.setVisibility(View.VISIBLE);
        // clear then addAll swaps the whole list; lines from an earlier tab never mix in.
        recordAdapter.clear();
        recordAdapter.addAll(lines);
        recordAdapter.notifyDataSetChanged();
    }

    private void loadBalanceOrders() {
        // The card id is passed as text, and the shop guid from the session is converted to an int
        // by NumberParser.
        new MemberApi().queryBalanceOrders(String.valueOf(memberCard.card_data.mcard_id), memberCard.card_info.card_no,
                NumberParser.toInt(PosSession.getInstance().shopGuid), new ResultCallback<BalanceOrderList>() {
                    @Override
                    public void onSuccess(BalanceOrderList result) {
                        List<String> lines = new ArrayList<>();
                        for (MemberStatisDetailModel item : result.list) {
                            // One row per change record: title, amount and time, separated by two
                            // spaces.
                            lines.add(item.title + "  " + item.amount + "  " + item.add_time);
                        }
                        showRecords(lines);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    private void loadCoupons() {
        new MemberApi().queryCoupons(memberCard.card_info.card_no, NumberParser.toInt(PosSession.getInstance().shopGuid), 1, new ResultCallback<ArrayList<Coupon>>() {
            @Override
            public void onSuccess(ArrayList<Coupon> result) {
                List<String> lines = new ArrayList<>();
                for (Coupon coupon : result) {
                    // For example, a coupon priced 10.50 shows as "¥10.50" between its title and
                    // expiry.
                    lines.add(coupon.title + "  ¥" + coupon.price.toPlainString() + "  " + coupon.expiry);
                }
                showRecords(lines);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void showPrivatePrint(MemberPrivateModel model) {
        MemberPrivatePrintDialog dialog = new MemberPrivatePrintDialog();
        dialog.setPrintData(model, memberCard.card_info.card_no, new MemberPrivatePrintDialog.PrintListener() {
            @Override
            public void onPrint(MemberPrivateModel privilegeModel, String memberNo) {
                MemberPrintHelper.printPrivateBill(getBaseActivity(), memberNo, privilegeModel);
            }
        });
        DialogHelper.showFragment(this, dialog, MemberPrivatePrintDialog.TAG);
    }

    /**
     * 加减积分(opt: add/reduce)，成功后显示剩余积分并重新加载积分记录
     */
    private void operateScore(String opt) {
        // Zero and negative values are rejected before any request, so "0" shows the prompt while
        // "50" sends 50 points with the given opt.
        int score = NumberParser.toInt(scoreEdit.getText().toString().trim());
        if (score <= 0) {
            ToastUtils.showToast("请输入积分");
            return;
        }
        ProgressDialogs.showProgress(getBaseActivity(), "提交中");
        MemberRequests.operatePoints(memberCard.card_info.card_no, score, opt, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                ProgressDialogs.hideProgress(getBaseActivity());
                // Only a MemberPointOperateResponse updates the view; any other result type just
                // hides the progress dialog.
                if (response.result instanceof MemberPointOperateResponse) {
                    MemberPointOperateResponse result = (MemberPointOperateResponse) response.result;
                    // The score returned by the server replaces the local one, and the summary and
                    // score records are then redrawn from it.
                    memberCard.card_data.score = result.data.score;
                    ToastUtils.showToast(result.data.msg);
                    scoreEdit.setText("");
                    showSummary();
                    showScores();
                }
            }

            @Override
            public boolean onFail(NetResponse response) {
                ProgressDialogs.hideProgress(getBaseActivity());
                ToastUtils.showToast(response.errorMsg);
                return false;
            }
        });
    }

    /**
     * 充值后重新查会员卡，刷新概要和当前的记录
     */
    private void refreshCard() {
        new MemberApi().queryMember(memberCard.card_info.card_no, new QrCallback<QueryMemberInfoResponse>() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errorMsg, QueryMemberInfoResponse result) {
                if (isSuccess) {
                    // The whole card model is replaced, so balance, score and coupon count in the
                    // summary all reflect the new query.
                    memberCard = result.memberCardModel;
                    showSummary();
                    // This always switches back to the score tab, whichever tab was open before.
                    showScores();
                } else {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }
}

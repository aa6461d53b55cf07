/*
 * Lets staff enter a member card number, queries it through MemberApi and, on success, opens the
 * member detail screen in the main menu container. onCreateView inflates the layout. onViewCreated
 * then wires the edit box, query button and bind-card button and creates the query service, so
 * neither input path works before that runs. The query button and the keyboard's done or next
 * action both call validateInput and then queryMember. The result callback hides the progress
 * dialog, then either clears the box and passes the card model to showMemberInfo, or shows the
 * error text in a toast.
 */
package com.raldelor.android.pos.business.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.myd.xiaosan.R;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.MemberApi;
import unnamed.MemberQueryService;
import unnamed.QrCallback;
import unnamed.ToastUtils;

/**
 * 会员卡查询的界面
 * 主要是查询会员卡并且显示会员卡的界面
 *
 */
public class MemberSelectFragment extends HomeFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    public static final String TAG = MemberSelectFragment.class.getSimpleName();

    private EditText searchEdit;//卡编号输入框
    private Button commitButton;//查询按钮
    private Button bindCardButton;//绑定外部卡


    /**
     * Created in onViewCreated and used by queryMember, so a query can only start after the view
     * has been set up.
     */
    private MemberQueryService queryPresenter;//网络请求层

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_member_query, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        searchEdit = (EditText) view.findViewById(R.id.mMemberSelectEdt);
        //延迟清空输入框
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.setText("");
            }
        }, 50);
        searchEdit.setOnEditorActionListener(this);
        commitButton = (Button) view.findViewById(R.id.mMemberSelectCommitBtn);
        bindCardButton = (Button) view.findViewById(R.id.bindCard);
        commitButton.setOnClickListener(this);
        //仅指定企业显示绑定外部卡按钮
        if (PosSession.getInstance().shopModel != null && (TextUtils.equals("203051", PosSession.getInstance().shopModel.fsCompanyGUID)
                || TextUtils.equals("106841", PosSession.getInstance().shopModel.fsCompanyGUID))) {
            // The button is shown only when a shop model is loaded and its company GUID equals one
            // of the two listed values. With no shop model the button stays hidden and never gets
            // a click listener.
            bindCardButton.setVisibility(View.VISIBLE);
            bindCardButton.setOnClickListener(this);
        } else {
            bindCardButton.setVisibility(View.GONE);
        }
        queryPresenter = new MemberApi();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.bindCard) {
            // Opens the third-party card binding dialog, registered under CountKeyboardFragment's
            // tag.
            DialogHelper.showFragment(this, new BindThirdCardFragment(), CountKeyboardFragment.TAG);
        } else if (v.getId() == R.id.mMemberSelectCommitBtn) {
            // The entry is trimmed, so a card number typed with leading or trailing spaces is
            // queried without them.
            String cardNo = searchEdit.getText().toString().trim();
            if (validateInput(cardNo)) {
                queryMember(cardNo);
            }
        }
    }

    /**
     * 会员查询前提输入验证
     *
     * @return true 卡号不为空
     */
    private boolean validateInput(String cardNo)
    {
        // Returns true only for non-empty input; otherwise it shows the hint toast, and the caller
        // skips the query.
        if (CommonUtils.isNotEmpty(cardNo)) {
            return true;
        }
        ToastUtils.showToast(R.string.member_query_validate_hint);
        return false;
    }

    /**
     * 执行会员卡查询逻辑
     *
     * @param cardNo 会员卡号
     */
    private void queryMember(String cardNo)
    {
        // The progress dialog stays up until the callback below hides it, which it does first on
        // both success and failure.
        ProgressDialogs.showProgress(getBaseActivity(), R.string.member_query_ing);
        Logger.log(TAG, "会员查询ing");
        queryPresenter.queryMember(cardNo, new QrCallback<QueryMemberInfoResponse>() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errerMsg, QueryMemberInfoResponse result)
            {
                ProgressDialogs.hideProgress(getBaseActivity());
                if (isSuccess) {
                    //清除输入框
                    searchEdit.setText(null);
                    // A successful result is read through result.memberCardModel.card_info, so a
                    // success response must carry a card model with card info.
                    Logger.log(TAG, "会员查询done cardNo=" + result.memberCardModel.card_info.card_no);
                    showMemberInfo(result.memberCardModel);
                } else {
                    Logger.log(TAG, "会员查询failure msg=" + errerMsg);
                    ToastUtils.showToast(errerMsg);
                }
            }
        });
    }

    /**
     * 展现会员信息
     *
     * @param memberInfo 会员卡对象
     */
    private void showMemberInfo(MemberCardModel memberInfo)
    {
        Logger.log(TAG, "显示会员详情界面 cardNo=" + memberInfo.card_info.card_no);
        // The detail fragment is built from the card model and added into main_menufragment.
        // Closing the slide menu afterwards leaves the detail view in front.
        MemberInfoContainerFragment fragment = MemberInfoContainerFragment.newInstance(memberInfo);
        FragmentHelper.addFragment(getFragmentManager(), fragment, MemberInfoContainerFragment.TAG, R.id.main_menufragment, true);
        closeSlideMenu();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // DONE, NEXT and UNSPECIFIED all start a query. UNSPECIFIED is the action reported when
        // Enter comes from a hardware keyboard rather than the soft keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            switch (v.getId()) {
                case R.id.mMemberSelectEdt:
                    String cardNo = searchEdit.getText().toString();
                    if (validateInput(cardNo)) {
                        queryMember(cardNo);
                    }
                    break;
            }

        }
        // Returning false leaves the action unconsumed, so the editor's default handling for that
        // action still runs after the query starts.
        return false;
    }


}

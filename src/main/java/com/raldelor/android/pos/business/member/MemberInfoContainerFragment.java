package com.raldelor.android.pos.business.member;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.member.view.MemberScoreFragment;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;

/**
 * 会员详情：会员卡概要，下方是积分记录(MemberScoreFragment)
 */
public class MemberInfoContainerFragment extends BaseFragment {

    public static final String TAG = MemberInfoContainerFragment.class.getSimpleName();

    private MemberCardModel memberCard;
    private int scoreContainerId;

    public static MemberInfoContainerFragment newInstance(MemberCardModel memberCard) {
        MemberInfoContainerFragment fragment = new MemberInfoContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_member_info", memberCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        memberCard = (MemberCardModel) getArguments().getSerializable("key_member_info");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 盖在查询页之上，防止点透
        root.setClickable(true);

        TextView backText = new TextView(getContext());
        backText.setText("返回");
        backText.setPadding(24, 24, 24, 24);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        root.addView(backText);

        TextView infoText = new TextView(getContext());
        infoText.setPadding(24, 0, 24, 24);
        infoText.setText(memberCard.card_info.real_name + "  " + memberCard.card_info.mobile
                + "\n卡号：" + memberCard.card_info.card_no + "  " + memberCard.card_info.level_name
                + "\n余额：" + memberCard.card_data.amount.toPlainString() + "  积分：" + memberCard.card_data.score);
        root.addView(infoText);

        FrameLayout scoreContainer = new FrameLayout(getContext());
        scoreContainerId = View.generateViewId();
        scoreContainer.setId(scoreContainerId);
        root.addView(scoreContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(scoreContainerId, MemberScoreFragment.newInstance(memberCard))
                    .commitAllowingStateLoss();
        }
    }
}

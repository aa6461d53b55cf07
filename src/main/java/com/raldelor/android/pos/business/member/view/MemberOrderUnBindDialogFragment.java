/*
 * Shows the member attached to an order in a dialog and lets the user unbind them. newInstance
 * stores the OrderMemberInfo in the fragment arguments under "member". onViewCreated looks up the
 * labels, reads that entry back, and either fills the labels through showMemberInfo or blanks
 * them. Pressing the unbind button calls the listener given to setUnBindListener and then closes
 * the dialog.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.myd.xiaosan.R;

public class MemberOrderUnBindDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button unBindBtn;
    /**
     * onClick calls this without a null check, so setUnBindListener has to be called before the
     * unbind button can be pressed.
     */
    private UnBindListener unBindListener;

    public void setUnBindListener(UnBindListener unBindListener) {
        this.unBindListener = unBindListener;
    }

    public interface UnBindListener {
        void onUnBind();
    }

    private TextView nameLabel, sexLabel, birthdayLabel, phoneLabel, levelNameLabel, cardNoLabel;
    private ImageView levelIcon;

    /**
     * The member goes into the arguments Bundle as a Serializable under the key "member", so the
     * framework keeps it when it recreates the fragment; onViewCreated reads it back with the same
     * key.
     */
    public static MemberOrderUnBindDialogFragment newInstance(OrderMemberInfo member) {

        MemberOrderUnBindDialogFragment fragment = new MemberOrderUnBindDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("member", member);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_info_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unBindBtn = (Button) view.findViewById(R.id.mMemberSelectUnBindBtn);
        nameLabel = (TextView) view.findViewById(R.id.mMemberInfoNameLabel);
        sexLabel = (TextView) view.findViewById(R.id.mMemberInfoSexLabel);
        birthdayLabel = (TextView) view.findViewById(R.id.mMemberInfoBirthdayLabel);
        phoneLabel = (TextView) view.findViewById(R.id.mMemberInfoPhoneLabel);
        levelNameLabel = (TextView) view.findViewById(R.id.mMemberInfoLevelNameLabel);
        cardNoLabel = (TextView) view.findViewById(R.id.mMemberInfoCardNumberNameLabel);

        levelIcon = (ImageView) view.findViewById(R.id.mMemberInfoLevelIconImg);

        unBindBtn.setOnClickListener(this);

        // This is null when newInstance was given null; in that case every text label is cleared
        // and the level icon keeps whatever the layout set.
        OrderMemberInfo member = (OrderMemberInfo) getArguments().getSerializable("member");

        if (member != null) {
            showMemberInfo(member);
        } else {
            nameLabel.setText("");
            sexLabel.setText("");
            birthdayLabel.setText("");
            phoneLabel.setText("");
            levelNameLabel.setText("");
            cardNoLabel.setText("");
        }


    }


    /**
     * Depends on onViewCreated having run first, because the label and icon fields are only
     * assigned there. Levels 1 to 5 each pick their own icon, for example level 3 gives
     * ic_member_level_gold. Any other level leaves the icon as it was.
     */
    public void showMemberInfo(OrderMemberInfo member) {
        nameLabel.setText(member.real_name);
        sexLabel.setText(member.optGender());
        birthdayLabel.setText(member.birthday);
        phoneLabel.setText(member.mobile);
        levelNameLabel.setText(member.level_name);
        cardNoLabel.setText(member.card_no);

        switch (member.level) {
            case 1:
                levelIcon.setImageResource(R.drawable.ic_member_level_1);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.ic_member_level_normal);
                break;
            case 3:
                levelIcon.setImageResource(R.drawable.ic_member_level_gold);
                break;
            case 4:
                levelIcon.setImageResource(R.drawable.ic_member_level_4);
                break;
            case 5:
                levelIcon.setImageResource(R.drawable.ic_member_level_diamonds);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMemberSelectUnBindBtn:
                // The listener runs before the dismiss, so it still sees the dialog attached while
                // it handles the unbind.
                unBindListener.onUnBind();
                dismissSafely();
                break;
        }
    }
}

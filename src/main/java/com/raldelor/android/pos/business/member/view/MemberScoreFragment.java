/*
 * Lists a member card's score history in a pull-to-refresh list, loaded page by page, with a
 * button that scrolls back to the top. initData reads the card from the arguments. onPullLoad sets
 * the lastId cursor from the pull direction, and loadScoreHistory queries MemberRequests with the
 * card number and that cursor, then updates the shared items list and the adapter. onFadeIn and
 * onFadeOut animate the top button's alpha. ScoreViewHolder draws one record per row.
 */
package com.raldelor.android.pos.business.member.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.business.member.api.MemberRequests;
import com.raldelor.android.pos.component.member.net.MemberHistoryScoreSearchResponse;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.component.member.net.model.MemberHistoryScoreModel;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.DividerItemDecoration;
import com.raldelor.myd.xiaosan.R;

import unnamed.AnimationStateListener;
import unnamed.CommonUtils;
import unnamed.NetCallback;
import unnamed.ToastUtils;

public class MemberScoreFragment extends BaseListFragment<MemberHistoryScoreModel> {

    private MemberCardModel memberCard;//传递过来的会员卡信息
    private ImageView balanceChangesImg;//滚动回顶部按钮
    /**
     * Reset to 0 by a refresh pull and set to the id of the last loaded item by a pull to the end.
     */
    private int lastId = 0; //=0，返回最初的，>0，返回上一页的last_id。

    public static MemberScoreFragment newInstance(MemberCardModel memberCard) {

        MemberScoreFragment scoreFragment = new MemberScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_score_member_info", memberCard);
        scoreFragment.setArguments(bundle);
        return scoreFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_score_layout;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ScoreViewHolder(LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_member_score_item, parent, false));
    }

    @Override
    protected void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        balanceChangesImg = (ImageView) rootView.findViewById(R.id.mBalanceChangesTopImg);
        balanceChangesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // 获取传递过来的会员卡信息
        memberCard = (MemberCardModel) getArguments().getSerializable("key_score_member_info");

        // The empty view is shown by loadScoreHistory when the first page has no records, or when
        // a refresh fails with nothing loaded.
        recyclerView.setEmptyView(LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_data_empty, null));
        recyclerView.setEnablePullToEnd(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.startRefresh();

    }


    @Override
    public void onPullLoad(int pullAction) {
        // pullAction 0 restarts from the first page. Any other value continues after the last
        // loaded record, so if the last item has id 57, the next request sends 57. With an empty
        // list, lastId keeps its previous value.
        if (pullAction == 0) {
            lastId = 0;
        } else {
            if (!items.isEmpty()) {
                lastId = items.get(items.size() - 1).id;
            }
        }

        loadScoreHistory(pullAction);
    }

    /**
     * 获取积分记录列表
     */
    private void loadScoreHistory(final int pullAction) {

        // memberCard is read in initData and must be present here, since card_info.card_no is read
        // without a check.
        MemberRequests.queryScoreHistory(memberCard.card_info.card_no, lastId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {

                if (netResponse == null || !(netResponse.data instanceof MemberHistoryScoreSearchResponse)) {
                    return;
                }

                MemberHistoryScoreSearchResponse scoreSearchResponse = (MemberHistoryScoreSearchResponse) netResponse.data;

                // The list is cleared only once a refresh succeeds, so a failed refresh keeps the
                // records already shown.
                if (pullAction == 0) {
                    items.clear();
                }

                // A havenext of 0 ends the refresh with the extra state argument 4; any other
                // value uses the plain form.
                if (scoreSearchResponse.data.havenext == 0) {

                    recyclerView.onRefreshCompleted(pullAction, 4);
                } else {
                    recyclerView.onRefreshCompleted(pullAction);
                }

                // An empty result counts as "no data" only on the first page (lastId 0). A later
                // page is appended even when it adds nothing.
                if (lastId == 0 && !CommonUtils.isNotEmpty(scoreSearchResponse.data.list)) {

                    recyclerView.showEmptyView();
                } else {
                    recyclerView.hideEmptyView();
                    items.addAll(scoreSearchResponse.data.list);
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public boolean onFailure(NetResponse netResponse) {
                if (netResponse != null && netResponse.errorMsg != null) {
                    ToastUtils.showToast(netResponse.errorMsg);
                }

                // A failed refresh shows the empty view only if no records are loaded. A failed
                // pull to the end completes with state argument 3 instead.
                if (pullAction == 0) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }

                    recyclerView.onRefreshCompleted(pullAction);

                } else {
                    recyclerView.onRefreshCompleted(pullAction, 3);
                }
                return false;
            }
        });

    }

    /**
     * Calls loadScoreHistory directly with pullAction 1, bypassing onPullLoad. The current lastId
     * is used as is, and existing items are not cleared on success.
     */
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadScoreHistory(1);
    }


    /**
     * 切换滚动到顶部按钮的显示和隐藏
     */
    @Override
    public void onFadeIn() {
        super.onFadeIn();

        //锚点fadein
        if (!AnimationStateListener.animating && balanceChangesImg.getVisibility() == View.GONE) {

            // The button is made visible before its alpha rises from 0, so the fade-in can be
            // seen.
            balanceChangesImg.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(balanceChangesImg, "alpha", 0.0f, 1.0f);
            animator.setDuration(800);
            animator.addListener(new AnimationStateListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    balanceChangesImg.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    @Override
    public void onFadeOut() {

        super.onFadeOut();

        //锚点fadeOut
        if (!AnimationStateListener.animating && balanceChangesImg.getVisibility() == View.VISIBLE) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(balanceChangesImg, "alpha", 1.0f, 0.0f);
            animator.setDuration(800);
            animator.addListener(new AnimationStateListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The button becomes GONE only after the 800 ms fade ends. This also lets the
                    // next onFadeIn pass its GONE check.
                    balanceChangesImg.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    private class ScoreViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView scoreText;
        public TextView directionsText;  //说明
        public TextView timeText;

        private MemberHistoryScoreModel scoreItem;

        public ScoreViewHolder(View rootView) {
            super(rootView);
            titleText = (TextView) rootView.findViewById(R.id.tv_member_score_title);
            scoreText = (TextView) rootView.findViewById(R.id.tv_member_score_num);
            directionsText = (TextView) rootView.findViewById(R.id.tv_member_score_directions);
            timeText = (TextView) rootView.findViewById(R.id.tv_member_score_time);
        }

        @Override
        public void bind(int position) {

            scoreItem = items.get(position);
            titleText.setText(scoreItem.title);
            // Positive scores use color_ffa800; zero and negative scores use color_424242.
            if (scoreItem.score > 0) {
                scoreText.setTextColor(getResources().getColor(R.color.color_ffa800));
            } else {
                scoreText.setTextColor(getResources().getColor(R.color.color_424242));
            }
            // Appending "" turns the int into text; passing the int alone would make setText treat
            // it as a string resource id.
            scoreText.setText(scoreItem.score + "");
            directionsText.setText(scoreItem.description);
            timeText.setText(scoreItem.add_time);
        }
    }

}

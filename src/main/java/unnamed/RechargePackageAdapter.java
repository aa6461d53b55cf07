/*
 * ListView adapter for recharge packages that shows each package's amount and bonus text and keeps
 * a single selection. Tapping a row stores its position and refreshes every row, so only that row
 * is highlighted; getSelectedPackage then returns the package at that position.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.component.member.net.model.MemberRechargePackageModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

public class RechargePackageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MemberRechargePackageModel> packages;

    /**
     * -1 means nothing is selected; getSelectedPackage returns null in that case.
     */
    private int selectedPosition = -1;

    public RechargePackageAdapter(Context context, ArrayList<MemberRechargePackageModel> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RechargePackageHolder holder = null;
        // A holder is created only for a newly inflated view and kept as its tag. A recycled view
        // reuses its holder and is bound to the new position below.
        if (view == null) {
            view = View.inflate(context, R.layout.member_recharge_item, null);
            holder = new RechargePackageHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        holder = (RechargePackageHolder) view.getTag();
        holder.bindData(i);
        return view;
    }

    public MemberRechargePackageModel getSelectedPackage(){
        if (selectedPosition == -1){
            return null;
        }
        return packages.get(selectedPosition);
    }

    public class RechargePackageHolder implements View.OnClickListener {
        public TextView moneyText;
        public TextView presentText;
        public LinearLayout contentLayout;

        public int position;

        public void bindViews(View view) {
            moneyText = view.findViewById(R.id.tv_recharge_money);
            presentText = view.findViewById(R.id.tv_recharge_present);

            contentLayout = view.findViewById(R.id.contentLayout);

            view.setOnClickListener(this);
        }

        public void bindData(int position) {
            // The position is stored so that onClick on a recycled row selects the row it now
            // shows.
            this.position = position;

            MemberRechargePackageModel model = packages.get(position);

            contentLayout.setSelected(selectedPosition == position);

            moneyText.setText(String.format("¥%s", model.money));
            presentText.setVisibility(View.VISIBLE);

            // An empty bonus description shows "无". For example, money 100 renders as "¥100".
            presentText.setText(String.format("(奖励: %s )", TextUtils.isEmpty(model.present_desc) ? "无" : model.present_desc));
        }

        @Override
        public void onClick(View view) {
            // Refreshing all rows clears the highlight from the row that was selected before.
            selectedPosition = position;

            notifyDataSetChanged();
        }
    }
}

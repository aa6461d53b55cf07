/*
 * ListView adapter for recharge payment types that shows each type's name, icon and background and
 * keeps a single selection. Tapping a row stores its position and refreshes the list, so only that
 * row is drawn as selected; getSelectedPayType returns that type, or null when nothing is
 * selected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.business.member.entity.RechargePayType;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

public class RechargePayTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RechargePayType> payTypes;

    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    public RechargePayTypeAdapter(Context context, ArrayList<RechargePayType> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return payTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RechargePayTypeHolder holder = null;
        if (view == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row to it.
            view = LayoutInflater.from(context).inflate(R.layout.member_recharge_paytype_item, viewGroup, false);
            holder = new RechargePayTypeHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        // For a recycled view the holder comes from the tag, and new or reused rows are then bound
        // to the current position the same way.
        holder = (RechargePayTypeHolder) view.getTag();
        holder.bindData(i);
        return view;
    }

    public RechargePayType getSelectedPayType() {
        if (selectedPosition == -1) {
            return null;
        }
        return payTypes.get(selectedPosition);
    }

    public class RechargePayTypeHolder implements View.OnClickListener {
        private View contentView;
        private TextView nameLabel;
        private ImageView iconImg;

        private int position;

        public void bindViews(View view) {
            contentView = view.findViewById(R.id.content);
            nameLabel = view.findViewById(R.id.mRechargePayTypeItemNameLabel);
            iconImg = view.findViewById(R.id.mRechargePayTypeItemIconImg);
            view.setOnClickListener(this);
        }

        public void bindData(int position) {
            // The position is stored so that a tap on a recycled row selects the item it now
            // shows.
            this.position = position;
            RechargePayType model = payTypes.get(position);
            nameLabel.setText(model.name);
            iconImg.setImageResource(model.iconResId);
            // The background is set per item, and the selected state below then lets that
            // background show the highlight.
            contentView.setBackgroundResource(model.backgroundResId);
            if (selectedPosition == position){
                contentView.setSelected(true);
            } else {
                contentView.setSelected(false);
            }


        }

        @Override
        public void onClick(View view) {
            // Refreshing all rows rebinds them, so the previously selected row becomes unselected.
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}

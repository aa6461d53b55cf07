/*
 * Binds fast-food order summaries to list rows that show a meal tag number and elapsed minutes,
 * with one row highlighted as selected. Each holder remembers the position it last bound. A click
 * on a different row moves the shared selectedPosition, redraws every row, then hands that order's
 * id to the registered listener. Elapsed time is computed at bind time, so it only advances when
 * rows are rebound.
 */
package com.raldelor.android.pos.air.business.fastfood.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.Host;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import java.text.ParseException;

import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.ViewUtils;

public class MealNumberAdapter extends HeaderFooterAdapter<FastFoodSimpInfo> {
    private Host host;


    public MealNumberAdapter(Host host) {
        this.host = host;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MealNumberHolder(LayoutInflater.from(host.getHostContext()).inflate(R.layout.air_takeorder_mealnumber_item, parent, false));
    }

    class MealNumberHolder extends BaseViewHolder implements View.OnClickListener{
        TextView mealNumberView;
        TextView mealTimeView;
        RelativeLayout containerLayout;

        /**
         * Stored on each bind so onClick knows which item this recycled view currently shows.
         */
        int position =0;

        public MealNumberHolder(View itemView) {
            super(itemView);
            mealNumberView = (TextView)itemView.findViewById(R.id.tvMealNumber);
            mealTimeView = (TextView)itemView.findViewById(R.id.tvMealTime);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.layoutContainer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;

            // items comes from the base adapter, and position must fall within its bounds.
            FastFoodSimpInfo info = items.get(position);
            mealNumberView.setText(String.format("牌号%s",info.mealNumber));
            mealTimeView.setText(formatMealTime(info.create_time));

            // The selected flags let state-based drawables react. The time view's background and
            // text colour are then set explicitly below.
            containerLayout.setSelected(position == selectedPosition);
            mealNumberView.setSelected(position == selectedPosition);
            mealTimeView.setSelected(position== selectedPosition);

            if(position == selectedPosition){
                ViewUtils.setBackgroundResource(mealTimeView, R.color.system_red);
                mealTimeView.setTextColor(host.getHostContext().getResources().getColor(R.color.white));
            }else{
                ViewUtils.setBackgroundResource(mealTimeView, R.color.color_gray_transparency89);
                mealTimeView.setTextColor(host.getHostContext().getResources().getColor(R.color.gray_text));
            }
        }

        @Override
        public void onClick(View view) {
            // Clicking the already selected row does nothing, so the listener is not called twice.
            // The listener has no null check and must be set before the first click on another
            // row.
            if(selectedPosition != position){
                selectedPosition = position;
                // selectedPosition changes before the redraw, so the rebinding rows compare
                // against the new selection.
                notifyItemsChanged();
                listener.onMealNumberSelected(getSelectedInfo().order_id);
            }
        }

        // Minutes elapsed since the order was created, at least 1 and shown as "99+" above 99
        private String formatMealTime(String createTimestamp){

            try {
                String mealTime = "";
                String nowTimestamp = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                int mins = DateUtils2.minutesBetween(createTimestamp,nowTimestamp);

                // A zero or negative difference, such as for an order created seconds ago, shows
                // as 1; a value of 150 shows as 99分钟+.
                mins = mins>0?mins:1;

                if(mins>99)
                    mealTime = "99分钟+";
                else
                    mealTime = mins+"分钟";

                return mealTime;
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Shared by all holders and starting at 0, so the first row shows as selected. getSelectedInfo
     * needs a non-empty list.
     */
    public int selectedPosition  = 0;
    public FastFoodSimpInfo getSelectedInfo(){
        return items.get(selectedPosition);
    }

    private  OnMealNumberSelectedListener listener;

    public void setListener(OnMealNumberSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMealNumberSelectedListener{
        public void onMealNumberSelected(String order_id);
    }
}

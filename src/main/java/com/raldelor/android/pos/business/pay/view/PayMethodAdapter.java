/*
 * Binds a list of pay origins to item views, one inflated row layout per item, and reuses recycled
 * rows through a ViewHolder kept in the view's tag. getView paints each row from its model: a
 * rounded state background and text colors built fresh on every call by createStateBackground and
 * createTextColors, an unavailable label when dataIsEffectiveDate is false, and an icon found
 * through MemberValidator. The color sentinels -1 (default) and -2 (unavailable) are shared
 * between getView and the two builders.
 */
package com.raldelor.android.pos.business.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.MemberValidator;
import unnamed.ViewUtils;

public class PayMethodAdapter extends BaseAdapter {

    public static final String TAG = PayMethodAdapter.class.getSimpleName();
    private Context context;

    private List<PayOriginModel> payOrigins = new ArrayList<>();

    public PayMethodAdapter(Context context, List<PayOriginModel> payOrigins) {
        this.context = context;
        // Replaces the empty list from the field initializer, so the adapter reads the caller's
        // list itself and later changes to it show after notifyDataSetChanged.
        this.payOrigins = payOrigins;
    }

    @Override
    public int getCount() {
        return payOrigins.size();
    }

    @Override
    public Object getItem(int i) {
        return payOrigins.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; a recycled view already carries
        // its ViewHolder as its tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pay_method_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PayOriginModel currentPayOrigin = payOrigins.get(i);


        // Both branches set the label visibility because a recycled row may still show the state
        // of the item it held before.
        if (currentPayOrigin.dataIsEffectiveDate()) {
            ViewUtils.setBackground(viewHolder.container, createStateBackground(currentPayOrigin.color));
            viewHolder.unusefulLabel.setVisibility(View.GONE);
        } else {
            // -2 marks an unavailable payment method
            ViewUtils.setBackground(viewHolder.container, createStateBackground(-2));
            viewHolder.unusefulLabel.setVisibility(View.VISIBLE);
        }


        viewHolder.nameText.setText(currentPayOrigin.payName);
        // Text colors use the item's own color even when it is unavailable, so -2 never reaches
        // createTextColors.
        viewHolder.nameText.setTextColor(createTextColors(currentPayOrigin.color));

        int id = MemberValidator.getPayIcon(currentPayOrigin);

        // An ID of zero or less means no icon; hiding the view also keeps a recycled row's old
        // icon from showing.
        if (id > 0) {
            viewHolder.icon.setImageResource(id);
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * StateListDrawable uses the first state set that matches, and a pressed view is also enabled,
     * so the pressed entry must be added before the enabled one. Both layers are 5 dp rounded
     * rectangles that DrawableUtils converts to pixels.
     */
    private StateListDrawable createStateBackground(int normalColor) {
        StateListDrawable sld = new StateListDrawable();

        int pressedRadius = 5;
        int pressColor = AppContext.getContext().getResources().getColor(R.color.gray);

        Drawable d1 = DrawableUtils.createRoundedDrawable(AppContext.getContext(), pressColor, pressedRadius);
        sld.addState(new int[]{android.R.attr.state_pressed}, d1);

        // -1: use the default color
        if (normalColor == -1) {
            // An opaque white color int is 0xFFFFFFFF, which equals -1, so an item colored white
            // is also given system blue here.
            normalColor = AppContext.getContext().getResources().getColor(R.color.system_blue);
        }

        // -2: unavailable
        if (normalColor == -2) {
            normalColor = AppContext.getContext().getResources().getColor(R.color.table_turn_page_unclick);
        }


        int normalRadius = 5;
        Drawable d2 = DrawableUtils.createRoundedDrawable(AppContext.getContext(), normalColor, normalRadius);
        sld.addState(new int[]{android.R.attr.state_enabled}, d2);

        return sld;
    }

    /**
     * At rest the text is white on the item-colored background; when pressed it takes the item
     * color on the gray pressed background. The pressed set comes first for the same first-match
     * reason as the background.
     */
    private ColorStateList createTextColors(int normalColor) {
        int enabled = AppContext.getContext().getResources().getColor(android.R.color.white);

        // -1: use the default color
        if (normalColor == -1) {
            normalColor = AppContext.getContext().getResources().getColor(android.R.color.darker_gray);
        }

        int[] colors = new int[]{
                normalColor,
                enabled
        };
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled};
        ColorStateList csl = new ColorStateList(states, colors);

        return csl;
    }

    public class ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView nameText;
        public TextView unusefulLabel;

        public ViewHolder(View convertView) {
            container = (LinearLayout) convertView.findViewById(R.id.llyt_method_container);
            icon = (ImageView) convertView.findViewById(R.id.iv_method_icon);
            nameText = (TextView) convertView.findViewById(R.id.tv_method_name);
            unusefulLabel = (TextView) convertView.findViewById(R.id.tv_unuseful_label);
        }
    }

}

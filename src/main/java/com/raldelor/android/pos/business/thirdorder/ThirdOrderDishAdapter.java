/*
 * Renders each dish of a third-party order as a list row, reading the dish list and order cache
 * from the checkout data given to the constructor. getView reuses rows through a holder whose bind
 * first resets the row, then fills name, note, quantity, price, tags and nested modifier and
 * package lists. It then picks ordered or unordered styling by whether the dish's sequence id is
 * already ordered in the cache. The public selectedPosition decides which row shows its action
 * bar, and name clicks on dishes not yet mapped are passed to the registered listener.
 */
package com.raldelor.android.pos.business.thirdorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.member.view.widget.CompatibleListView;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderSeqModel;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.android.pos.widget.UnScollerListView;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppContext;
import unnamed.BaseListAdapter;
import unnamed.CheckoutData;
import unnamed.ClickThrottle;
import unnamed.CommonUtils;
import unnamed.CurrencyUtils;
import unnamed.DecimalUtils;
import unnamed.DpConverter;
import unnamed.ListUtils;
import unnamed.MoneyFormatter;
import unnamed.ResultCallback3;
import unnamed.ViewHolder;
import unnamed.ViewUtils;

public class ThirdOrderDishAdapter extends BaseAdapter {
    /**
     * Same list object as the checkout data's menuItems, so changes made there appear here after
     * notifyDataSetChanged; a null list counts as empty.
     */
    public ArrayList<MenuItem> items;
    private CheckoutData orderData;
    private Context context;
    private BaseActivity2 host;
    /**
     * Position of the row whose action bar is shown; -1 matches no position, so every action bar
     * stays hidden.
     */
    public int selectedPosition = -1;
    private OnDishNameClickListener nameClickListener;

    private ResultCallback3 changeListener;

    /**
     * Padding put around the name label only for unmapped dishes, converted from 10dp and 5dp once
     * per adapter.
     */
    private int horizontalPadding = DpConverter.convertDpToPx(AppContext.getContext(), 10);
    private int verticalPadding = DpConverter.convertDpToPx(AppContext.getContext(), 5);

    public ThirdOrderDishAdapter(BaseActivity2 host, CheckoutData orderData) {
        this.context = host.getContext();
        this.host = host;
        this.orderData = orderData;
        this.items = orderData.menuItems;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishViewHolder holder;
        // Inflates and caches a holder only for new rows; recycled rows reuse the holder kept in
        // the view tag and are fully rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_third_order_dishes_item, parent, false);
            holder = new DishViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DishViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    /**
     * Holds one row's views and rebinds them to whichever dish sits at the position being drawn,
     * acting as click listener for the row's tappable labels.
     */
    class DishViewHolder implements View.OnClickListener {
        private View itemView;

        private LinearLayout infoLayout;
        private ImageView statusImg;
        private TextView nameLabel;
        private TextView noteContentLabel;
        private TextView numLabel;
        private TextView numHintLabel;
        private TextView priceLabel;
        private TextView bindTipLabel;
        private TextView discountTagLabel;
        private ImageView giftImg;
        private ImageView memberImg;
        private TextView deleteOrReturnLabel;
        private TextView operationNameLabel;

        private View ingredientLine;
        private UnScollerListView ingredientList;
        private CompatibleListView packageList;

        private LinearLayout managerLayout;
        private TextView noteLabel;
        private TextView editLabel;
        private TextView discountLabel;

        /**
         * Dish currently bound; the nested adapters read it when they draw, so they use the row's
         * latest dish rather than the dish present when they were created.
         */
        private MenuItem item;


        public DishViewHolder(View itemView) {
            this.itemView = itemView;

            infoLayout = (LinearLayout) itemView.findViewById(R.id.mFastOrderItemInfoLayout);
            statusImg = (ImageView) itemView.findViewById(R.id.mFastOrderItemStatusImg);
            nameLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemNameLabel);
            noteContentLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemNoteContentLabel);
            numLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemNumLabel);
            numHintLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemNumHintLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemPriceLabel);
            bindTipLabel = (TextView) itemView.findViewById(R.id.mThirdBindTip);
            discountTagLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemTagDiscountLabel);
            giftImg = (ImageView) itemView.findViewById(R.id.mFastOrderItemTagGiftImg);
            memberImg = (ImageView) itemView.findViewById(R.id.mFastOrderItemTagMemberImg);
            deleteOrReturnLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemDeleteOrReturnLabel);
            operationNameLabel = (TextView) itemView.findViewById(R.id.mThirdOrderItemOperationName);
            ingredientList = (UnScollerListView) itemView.findViewById(R.id.mFastOrderItemIngredientLsv);
            packageList = (CompatibleListView) itemView.findViewById(R.id.mFastOrderItemPackageLsv);
            ingredientLine = itemView.findViewById(R.id.ingredient_line);
            managerLayout = (LinearLayout) itemView.findViewById(R.id.mFastOrderItemManagerLayout);
            noteLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemNoteLabel);
            editLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemEditLabel);
            discountLabel = (TextView) itemView.findViewById(R.id.mFastOrderItemDiscountLabel);


            deleteOrReturnLabel.setOnClickListener(this);
            // The delete/return label starts hidden and bind never shows it.
            deleteOrReturnLabel.setVisibility(View.GONE);
            discountLabel.setOnClickListener(this);
            infoLayout.setOnClickListener(this);
            editLabel.setOnClickListener(this);
        }

        public void bind(int position) {
            item = items.get(position);

            ////先清空效果，在使用
            resetLabels();

            nameLabel.setText(item.name);

            // Note and extras are joined by a space, so trimming makes the label hide when both
            // are blank.
            String showNote = getNoteText().trim();

            if (TextUtils.isEmpty(showNote)) {
                noteContentLabel.setVisibility(View.GONE);
            } else {
                noteContentLabel.setVisibility(View.VISIBLE);
                noteContentLabel.setText(showNote);
            }

            // Weighed dishes show their decimal quantity, others are formatted with zero decimals;
            // the order unit follows after a slash.
            if (item.supportWeight()) {
                numLabel.setText(DecimalUtils.toTrimmedPlainString(item.menuBiz.buyNum) + "/" + item.currentUnit.fsOrderUint);
            } else {
                numLabel.setText(MoneyFormatter.toPlainString3(item.menuBiz.buyNum, 0) + "/" + item.currentUnit.fsOrderUint);
            }

            // Name styling is reset before the mapping check because a recycled row may still
            // carry an unmapped dish's clickable look.
            nameLabel.setBackgroundResource(0);
            nameLabel.setOnClickListener(null);
            nameLabel.setPadding(0, 0, 0, 0);
            //没有绑定的菜品,菜品名称显示灰色背景可点击
            if (!item.menuBiz.itemMapping()) {
                nameLabel.setBackgroundResource(R.drawable.bg_cubic_gray_selector);
                nameLabel.setOnClickListener(this);
                nameLabel.setPadding(horizontalPadding, verticalPadding,
                        horizontalPadding, verticalPadding);
            }

            // A time-priced dish with no price yet, and not fully voided, shows the placeholder 时价
            // on a gray clickable background; otherwise the total price is shown at the default
            // rounding scale after the currency symbol.
            if (item.supportTimes() && item.menuBiz.currentPriceTimes == 0 && !item.hasAllVoid()) {
                priceLabel.setBackgroundResource(R.drawable.bg_cubic_gray_selector);
                priceLabel.setText("时价");
                priceLabel.setOnClickListener(this);
            } else {
                priceLabel.setBackgroundResource(0);
                priceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(item.menuBiz.totalPrice, RoundingConfig.defaultScale));
                priceLabel.setOnClickListener(null);
            }
            // Shows the waiter who created this dish's order sequence, or blank when the sequence
            // or name is missing.
            OrderSeqModel model = orderData.orderCache.optSeqModel(item.menuBiz.orderSeqID);
            if (model != null && !TextUtils.isEmpty(model.createWaiterName)) {
                operationNameLabel.setText(model.createWaiterName);
            } else {
                operationNameLabel.setText("");
            }
            if (item.menuBiz.itemMapping()) {
                bindTipLabel.setVisibility(View.GONE);
            } else {
                bindTipLabel.setVisibility(View.VISIBLE);
                bindTipLabel.setText("未关联菜品");
            }
            ///处理各种图标显示
            giftImg.setVisibility(View.GONE);
            memberImg.setVisibility(View.GONE);
            discountTagLabel.setVisibility(View.GONE);

            // Gift icon shows for sell type 3, or when every remaining unit is gifted: buy 3, void
            // 1, gift 2 gives 2 equal to 3 minus 1, so the icon shows.
            if (item.menuBiz.menuSellType == 3
                    || (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0
                    && item.menuBiz.giftNum.compareTo(item.menuBiz.buyNum.subtract(item.menuBiz.voidNum)) == 0)) {
                giftImg.setVisibility(View.VISIBLE);
            }

            if (item.useMemberPrice) {
                memberImg.setVisibility(View.VISIBLE);
            }

            if (item.menuBiz.selectDiscount != null) {
                discountTagLabel.setVisibility(View.VISIBLE);
                //整数折扣不显示小数位
                BigDecimal fiDisCountShow = MoneyFormatter.round(new BigDecimal((100 - item.menuBiz.selectDiscount.fiDiscountRate) / 10f), 1, RoundingMode.HALF_UP);
                BigDecimal fiDisCountShow2 = MoneyFormatter.round(fiDisCountShow, 0, RoundingMode.HALF_UP);
                if (fiDisCountShow.compareTo(fiDisCountShow2) == 0) {
                    discountTagLabel.setText(fiDisCountShow2.toPlainString() + "折");
                } else {
                    discountTagLabel.setText(fiDisCountShow.toPlainString() + "折");
                }
            }

            if (!ListUtils.isNullOrEmpty(item.menuBiz.selectedModifier)) {
                ingredientLine.setVisibility(View.VISIBLE);
                ingredientList.setVisibility(View.VISIBLE);
                // The nested adapter is created once per row, then only handed the new dish's
                // modifiers, so rebinding does not build new adapters.
                BaseListAdapter ingredientAdapter = (BaseListAdapter) ingredientList.getAdapter();
                if (ingredientAdapter == null) {
                    ingredientAdapter = new BaseListAdapter<MenuItem>(context, item.menuBiz.selectedModifier, R.layout.message_order_menu_item) {
                        @Override
                        public void convert(ViewHolder viewHolder, MenuItem modifier, int position) {
                            TextView nameLabel = (TextView) viewHolder.findView(R.id.msg_order_item_name);
                            nameLabel.setTextColor(infoLayout.getResources().getColor(R.color.line_gray));
                            nameLabel.setText(modifier.name);

                            TextView noteLabel = (TextView) viewHolder.findView(R.id.msg_order_item_note);
                            noteLabel.setTextColor(infoLayout.getResources().getColor(R.color.line_gray));

                            TextView numLabel = (TextView) viewHolder.findView(R.id.msg_order_item_num);
                            numLabel.setTextColor(infoLayout.getResources().getColor(R.color.line_gray));


                            BigDecimal refundNum = DishViewHolder.this.item.menuBiz.voidNum;
                            BigDecimal buyNum = DishViewHolder.this.item.menuBiz.buyNum;
                            // With config bit 0x20 the parent counts as one unit and any void as
                            // one: buy 3 with void 1 becomes buy 1, void 1.
                            if ((DishViewHolder.this.item.config & 0x20) == 0x20) {
                                buyNum = BigDecimal.ONE;
                                refundNum = refundNum.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ONE : refundNum;
                            }

                            // Voided modifier count = modifier buy × parent void + modifier void ×
                            // parent units kept; parent buy 3 void 1 with modifier buy 2 void 0
                            // gives 2×1 + 0×2 = 2, shown as [退2].
                            BigDecimal oldModifierCount = modifier.menuBiz.buyNum.multiply(refundNum).add(modifier.menuBiz.voidNum.multiply(buyNum.subtract(refundNum)));
                            String refundStr = oldModifierCount.compareTo(BigDecimal.ZERO) > 0 ? "[退" + oldModifierCount + "]" : "";
                            // Modifier quantity scales with the parent, so 2 per dish × 3 dishes
                            // shows x6; the void suffix is added only once the dish is ordered.
                            BigDecimal modifierCount = modifier.menuBiz.buyNum.multiply(buyNum);
                            if (orderData.orderCache.isOrderedSeqNo(DishViewHolder.this.item.menuBiz.orderSeqID)) {
                                noteLabel.setText("x" + modifierCount.stripTrailingZeros().toPlainString() + refundStr);
                            } else {
                                noteLabel.setText("x" + modifierCount.stripTrailingZeros().toPlainString());
                            }

                            // Price covers only parent units not voided: the modifier total × (3 −
                            // 1) in the example above.
                            BigDecimal modifierTotalPrice = modifier.menuBiz.totalPrice.multiply(buyNum.subtract(refundNum));
                            numLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(modifierTotalPrice, RoundingConfig.defaultScale));
                        }
                    };
                    ingredientList.setAdapter(ingredientAdapter);
                } else {
                    ingredientAdapter.setItems(item.menuBiz.selectedModifier);
                    ingredientAdapter.notifyDataSetChanged();
                }
            } else {
                ingredientLine.setVisibility(View.GONE);
                ingredientList.setVisibility(View.GONE);
            }

            if (item.supportPackage()) {
                packageList.setVisibility(View.VISIBLE);
                List<MenuItem> samples = item.menuBiz.selectedPackageItems;

                BaseListAdapter packageAdapter = (BaseListAdapter) packageList.getAdapter();
                if (packageAdapter == null) {
                    // Package rows show each chosen item's name with note and extras in
                    // parentheses, and its count followed by 份.
                    packageAdapter = new BaseListAdapter<MenuItem>(context, samples, R.layout.view_orderdishes_order_package_item) {
                        @Override
                        public void convert(ViewHolder viewHolder, MenuItem packageSample, int position) {
                            viewHolder.setText3(R.id.nameTv, TextUtils.concat("- -", (packageSample.name + getExtraText(packageSample))));
                            viewHolder.setText3(R.id.numTv, TextUtils.concat(packageSample.menuBiz.buyNum.toPlainString(), "份"));
                        }

                        public String getExtraText(MenuItem packageSample) {
                            StringBuilder sb = new StringBuilder(packageSample.menuBiz.note);
                            sb.append(" ").append(packageSample.menuBiz.selectedExtraStr);
                            // Parentheses appear only when the joined note and extras are not
                            // blank after trimming; the untrimmed text goes inside.
                            return TextUtils.isEmpty(sb.toString().trim()) ? "" : ("(" + sb.toString() + ")");
                        }
                    };
                    packageList.setAdapter(packageAdapter);
                } else {
                    packageAdapter.setItems(samples);
                    packageAdapter.notifyDataSetChanged();
                }
            } else {
                packageList.setVisibility(View.GONE);
            }

            // Ordered dishes get a tinted row, void hints and no note button; unordered dishes get
            // a clickable count, a stock hint and a note button on a white row.
            if (orderData.orderCache.isOrderedSeqNo(item.menuBiz.orderSeqID)) {
                // For ordered dishes the count is clickable only for a weighed dish still at zero
                // quantity.
                if (item.supportWeight() && item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) == 0) {
                    numLabel.setBackgroundResource(R.drawable.bg_cubic_gray_selector);
                    numLabel.setOnClickListener(this);
                } else {
                    numLabel.setOnClickListener(null);
                    numLabel.setBackgroundResource(0);
                }
                if (item.hasAllVoid()) {
                    greyOutLabels();
                }
                if (item.menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0) {
                    //显示退菜标记
                    numHintLabel.setVisibility(View.VISIBLE);
                    numHintLabel.setText("退" + DecimalUtils.toTrimmedPlainString(item.menuBiz.voidNum) + item.currentUnit.fsOrderUint);
                } else {
                    //无退菜
                    numHintLabel.setVisibility(View.GONE);
                }
                noteLabel.setVisibility(View.GONE);
                itemView.setBackgroundColor(ViewUtils.getColor2(context, R.color.color_FFEEAA));
            } else {
                numLabel.setBackgroundResource(R.drawable.bg_cubic_gray_selector);
                numLabel.setOnClickListener(this);
                // Stock left is read from the session cache by the unit code; zero or more shows
                // 剩N份, a negative value hides the hint.
                int record = PosSession.getInstance().getCachedInt(item.currentUnit.fiOrderUintCd);
                if (record >= 0) {
                    numHintLabel.setVisibility(View.VISIBLE);
                    numHintLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, "剩%d份", record));
                } else {
                    numHintLabel.setVisibility(View.GONE);
                }
                noteLabel.setVisibility(View.VISIBLE);
                noteLabel.setOnClickListener(this);
                itemView.setBackgroundColor(ViewUtils.getColor2(context, R.color.white));
            }

            // Runs after both branches, so the count label ends with no background whichever
            // branch ran, while the click listener set there is kept.
            numLabel.setBackgroundResource(0);

            // The action bar shows only on the selected row and never for a fully voided dish; its
            // edit option follows canEditItem.
            if (selectedPosition == position && !item.hasAllVoid()) {
                managerLayout.setVisibility(View.VISIBLE);
                //是否有修改料理选项
                if (canEditItem()) {
                    editLabel.setVisibility(View.VISIBLE);
                } else {
                    editLabel.setVisibility(View.GONE);
                }
            } else {
                managerLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped by the shared throttle; a name-label tap is forwarded
            // only when a dish is bound and a listener is set.
            if (!ClickThrottle.checkInterval()) {
                return;
            }

            switch (v.getId()) {
                case R.id.mFastOrderItemNameLabel:
                    if (item != null && nameClickListener != null) {
                        nameClickListener.onNameClick(item);
                    }
                    break;
                default:
                    break;
            }
        }


        /**
         * Ordered dishes are editable only if they support ingredients; unordered ones if config
         * has bit 2, 4 or 0x400 set, or the dish is a package.
         */
        public boolean canEditItem() {
            //已下单菜品
            if (orderData.orderCache.isOrderedSeqNo(item.menuBiz.orderSeqID)) {
                return item.supportIngredient();
            }
            //未下单菜品 允许修改备注或料理更改
            return (item.config & 2) == 2 || (item.config & 4) == 4
                    || (item.config & 0x400) == 0x400 || item.supportPackage();
        }


        public String getNoteText() {
            // Raw note and extras joined by a space, untrimmed; bind trims the result before
            // deciding visibility.
            StringBuilder builder = new StringBuilder(item.menuBiz.note);
            builder.append(" ").append(item.menuBiz.selectedExtraStr);
            return builder.toString();
        }


        /**
         * Strikes through name, note, count and price for a fully voided ordered dish; resetLabels
         * undoes the same four.
         */
        private void greyOutLabels() {
            CommonUtils.setStrikeThrough(nameLabel);
            CommonUtils.setStrikeThrough(noteContentLabel);
            CommonUtils.setStrikeThrough(numLabel);
            CommonUtils.setStrikeThrough(priceLabel);
        }

        private void resetLabels() {
            CommonUtils.clearStrikeThrough(nameLabel);
            CommonUtils.clearStrikeThrough(noteContentLabel);
            CommonUtils.clearStrikeThrough(numLabel);
            CommonUtils.clearStrikeThrough(priceLabel);
        }
    }


    /**
     * Only the latest listener is kept; passing null stops name clicks from being forwarded.
     */
    public void setOnDishNameClickListener(OnDishNameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    public interface OnDishNameClickListener {
        void onNameClick(MenuItem item);
    }


    /**
     * Besides the usual observer refresh, notifies the change callback when one is set.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }


}

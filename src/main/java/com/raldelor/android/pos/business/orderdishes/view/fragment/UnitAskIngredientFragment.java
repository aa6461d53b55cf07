/*
 * Shows a non-cancelable dialog for finishing one dish: choosing its unit, its practices (ask
 * items) and its side ingredients. setData must run first: it sorts units and asks by name length,
 * copies them, and collects the ingredient items from the ingredient types. onViewCreated hides
 * the unit/practice panel and the ingredient grid when there is nothing to choose, sizes the grid
 * to hold all its rows, and shrinks the root to two thirds of the screen when there are no
 * ingredient types. Confirm validates the choices, writes unit, practices and ingredients onto the
 * dish, recalculates its total and passes it to the callback.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raldelor.android.pos.base.AppInfo;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesUnitChooseView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import unnamed.ClickThrottle;
import unnamed.ContextUtils;
import unnamed.DateUtils;
import unnamed.ListUtils;
import unnamed.MenuIngredientUtils;
import unnamed.MenuItemListAdapter;
import unnamed.QrCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * description:可以选规格，练习，配菜的对话框
 */
public class UnitAskIngredientFragment extends BaseDialogFragment {

    public static final String TAG = UnitAskIngredientFragment.class.getSimpleName();
    /**
     * Units and asks sorted by name length and filled by setData.
     */
    List<UnitModel> units = new ArrayList<>();
    List<AskDBModel> askItems = new ArrayList<>();
    public MenuItem menuItem;
    private boolean multiSelect;
    private OrderDishesUnitChooseView unitChooseView;

    private LinearLayout ingredientLayout;
    private CategoryGridHeadersGridView ingredientGrid;
    private MenuItemListAdapter ingredientAdapter;

    private List<MenuIngredientType> ingredientTypes = new ArrayList<>();
    private List<MenuItem> ingredientItems = new ArrayList<>();

    private QrCallback callback;
    /**
     * Passed unchanged to the ingredient adapter.
     */
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        return inflater.inflate(R.layout.unit_ask_ingredient_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        view.findViewById(R.id.confirmBtn).setOnClickListener(clickListener);

        unitChooseView = (OrderDishesUnitChooseView) view.findViewById(R.id.unit_ask_view);
        // The unit/practice panel appears only with at least two units or any ask item; e.g. one
        // unit and no asks hides it.
        if ((ListUtils.isNullOrEmpty(units) || units.size() < 2) && ListUtils.isNullOrEmpty(askItems)) {
            unitChooseView.setVisibility(View.GONE);
        } else {
            unitChooseView.setVisibility(View.VISIBLE);
            unitChooseView.bindData(menuItem, units, askItems);
        }
        // A height of 1 px stays when the ingredient area is hidden; otherwise the grid gets the
        // summed height of all its rows from calcGridHeight.
        int height = 1;
        ingredientLayout = (LinearLayout) view.findViewById(R.id.ingredientLayout);
        if (ListUtils.isNullOrEmpty(ingredientTypes) || ListUtils.isNullOrEmpty(ingredientItems)) {
            ingredientLayout.setVisibility(View.GONE);
        } else {
            height = calcGridHeight();
            ingredientLayout.setVisibility(View.VISIBLE);
        }

        ingredientGrid = (CategoryGridHeadersGridView) view.findViewById(R.id.ingredient_grid);
        ingredientGrid.getLayoutParams().height = height;
        ingredientGrid.setAreHeadersSticky(false);
        ingredientAdapter = new MenuItemListAdapter(this, multiSelect, ingredientItems, ingredientTypes, R.layout.orderdishes_package_header, R.layout.ingredient_item, flag);
        ingredientGrid.setAdapter(ingredientAdapter);
        setHasOptionsMenu(false);
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Posted so the scroll runs after layout, leaving the view at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rootIngredientLayout);
        // Runs on the first layout pass only: the listener removes itself, using the older method
        // name before Jelly Bean.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // With no ingredient types the root is centered and resized to two thirds of the
                // screen; integer division applies, e.g. a width of 1280 gives 1280/3 = 426, times
                // 2 = 852.
                if (ingredientTypes.isEmpty()) {

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    ContextUtils.setDialogWindow(getBaseActivity());
                    params.width = AppInfo.screenWidth / 3 * 2;
                    params.height = AppInfo.screenHeight / 3 * 2;
                    layout.setPadding(0, 0, 0, 0);
                    layout.setLayoutParams(params);
                }
            }
        });
    }


    /**
     * units and askItems are sorted in place, so the caller's lists are reordered too before being
     * copied; ingredientItems is replaced by a new list built from the types.
     */
    public void setData(MenuItem menuItem, boolean multiSelect, List<MenuIngredientType> ingredientTypes,
                        List<UnitModel> units, List<AskDBModel> askItems, QrCallback callback, boolean flag) {
        this.menuItem = menuItem;
        this.multiSelect = multiSelect;
        if (!units.isEmpty()) {
            Collections.sort(units, new UnitNameComparator());
        }
        this.units.clear();
        this.units.addAll(units);

        if (!askItems.isEmpty()) {
            Collections.sort(askItems, new AskNameComparator());
        }
        this.askItems.clear();
        this.askItems.addAll(askItems);

        this.ingredientTypes.clear();
        this.ingredientTypes.addAll(ingredientTypes);
        this.ingredientItems.clear();
        this.ingredientItems = MenuIngredientUtils.collectIngredientItems(ingredientTypes);
        this.callback = callback;
        this.flag = flag;

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelBtn:
                    removeSelf();
                    break;
                case R.id.confirmBtn:
                    // ClickThrottle gates repeated taps; the checks below stop at the first
                    // failure with a toast.
                    if (ClickThrottle.checkInterval()) {
                        if (!unitChooseView.isUnitSelectionValid()) {
                            ToastUtils.showToast("请选择规格");
                            return;
                        }
                        final String error = unitChooseView.validatePractice(menuItem);
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(error);
                            return;
                        }

                        // The dish's unit changes only when it already has one and the unit code
                        // differs.
                        final UnitModel unitModel = unitChooseView.getCheckedUnit();
                        if (unitModel != null) {
                            final UnitModel preUnitModel = menuItem.currentUnit;
                            if (preUnitModel != null && preUnitModel.fiOrderUintCd != unitModel.fiOrderUintCd) {
                                menuItem.updateCurrentUnit(unitModel);
                            }
                        }
                        // Practices are written only when the view returns a non-null list.
                        List<AskDBModel> mulPracticeArray = unitChooseView.getCheckedMulProcedure();
                        if (mulPracticeArray != null) {
                            menuItem.menuBiz.updateSelectMulPractice(mulPracticeArray);
                        }

                        // Order matters here: unit, practices and ingredients are all written
                        // before calcTotal runs on the dish.
                        addSelectedIngredients();
                        menuItem.calcTotal(false);
                        if (callback != null) {
                            // Reports success with code 0 and an empty message, passing the
                            // updated dish.
                            callback.onResult(true, 0, "", menuItem);
                            removeSelf();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the dish's modifier list from scratch: each ingredient with buyNum above zero is
     * totalled, given a new random uniq and the current time, and added; ingredients at zero or
     * without menuBiz are left out.
     */
    private void addSelectedIngredients() {
        menuItem.menuBiz.selectedModifier.clear();
        for (MenuItem item : ingredientItems) {
            if (item.menuBiz != null && item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) > 0) {
                item.calcTotal(false);
                item.menuBiz.uniq = UUID.randomUUID().toString();
                item.menuBiz.createTime = DateUtils.now();
                //添加到已选配菜中
                menuItem.menuBiz.selectedModifier.add(item);
            }
        }
    }

    /**
     * Sums, for each ingredient type, a 50 dp header plus 170 dp per row of up to four items. E.g.
     * a type with 9 items needs 3 rows: 50 + 3 × 170 = 560 dp. Returns 0 when there are no types
     * or items.
     */
    public int calcGridHeight() {
        int height = 0;
        if (ListUtils.isNullOrEmpty(ingredientTypes) || ListUtils.isNullOrEmpty(ingredientItems)) {
            return height;
        }

        for (MenuIngredientType type : ingredientTypes) {
            int headerHeight = ViewUtils.dpToPx(50.0F);
            int contentHeight = ViewUtils.dpToPx(170.0F);
            int headerRows = 1;
            int contentRows = countRows(type.ingredientList);
            int totalHeaderHeight = headerHeight * headerRows;
            int totalContentHeight = contentHeight * contentRows;
            height += totalHeaderHeight + totalContentHeight;

        }
        return height;
    }

    private int countRows(List<MenuItem> menuItemList) {
        // A null or empty list still counts as one row.
        if (ListUtils.isNullOrEmpty(menuItemList)) {
            return 1;
        }
        // Ceiling of size / 4: 8 items give 2 rows, 9 give 3.
        int rows = menuItemList.size() / 4;
        if (menuItemList.size() % 4 > 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Orders units by the length of fsOrderUint only, shortest first; equal lengths compare as 0,
     * and Collections.sort is stable, so such units keep their input order.
     */
    private class UnitNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareUnitName((UnitModel) o1, (UnitModel) o2);
        }

        public int compareUnitName(UnitModel unit1, UnitModel unit2) {
            final int name1Size = unit1.fsOrderUint.length();
            final int name2Size = unit2.fsOrderUint.length();
            return name1Size < name2Size ? -1 : (name1Size > name2Size ? 1 : 0);
        }
    }

    /**
     * Same length-only ordering, applied to fsAskName.
     */
    private class AskNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAskName((AskDBModel) o1, (AskDBModel) o2);
        }

        public int compareAskName(AskDBModel ask1, AskDBModel ask2) {
            final int name1Size = ask1.fsAskName.length();
            final int name2Size = ask2.fsAskName.length();
            return name1Size < name2Size ? -1 : (name1Size > name2Size ? 1 : 0);
        }
    }

}

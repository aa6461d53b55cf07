/*
 * Shows a dish's order units and cooking procedures as tappable buttons in two wrapping flex rows,
 * and keeps the user's picks in memory. bindData must be called first. It loads the dish row from
 * the local database for the practice-count hint and seeds the checked unit code and checked
 * procedure ids from the passed MenuItem. It then inflates one button per unit and per procedure,
 * hiding a section whose list is empty. A tap updates checkedUnitCode or checkedProcedureIds, then
 * repaints the selected state of every button from that state. Callers read the result through
 * getCheckedUnit and getCheckedMulProcedure and check it with isUnitSelectionValid and
 * validatePractice.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.ViewUtils;

/**
 * 点菜-规格选择控件
 */
public class OrderDishesUnitChooseView extends LinearLayout {

    private FlexboxLayout unitFlexbox;
    private FlexboxLayout procedureFlexbox;
    /**
     * Copy of the unit list given to bindData; getCheckedUnit and isUnitSelectionValid search it
     * by fiOrderUintCd.
     */
    private List<UnitModel> units = new ArrayList<UnitModel>();
    private List<AskDBModel> procedures = new ArrayList<AskDBModel>();
    private LinearLayout unitLayout;
    private LinearLayout askLayout;
    /**
     * Dish row read from the database in bindData; null when no row with fiStatus 1 matches, in
     * which case the hint text is not set and validatePractice skips the count check.
     */
    private  MenuitemDBModel menuItem;
    /**
     * A unit button is selected when its fiOrderUintCd equals this value; starts at 0 and is
     * replaced in bindData with the passed item's current unit code.
     */
    private int checkedUnitCode = 0;
    /**
     * Selected procedure ids kept as decimal strings (fiId + ""), so every add, remove and
     * contains converts the int id the same way.
     */
    private ArrayList<String> checkedProcedureIds = new ArrayList<String>();
    private TextView practiceHint;

    private void updatePracticeHint() {
        StringBuilder sb = new StringBuilder();
        sb.append("做法:").append("\n");
        // Equal limits give a single count, e.g. min 2 and max 2 gives (选择2种); otherwise a range,
        // e.g. min 1 and max 3 gives (选择1~3种).
        if (menuItem.fipracticemin == menuItem.fipracticemax) {
            sb.append(String.format("(选择%s种)", menuItem.fipracticemin));
        } else {
            sb.append(String.format("(选择%s~%s种)", menuItem.fipracticemin, menuItem.fipracticemax));
        }
        practiceHint.setText(sb.toString());
    }

    /**
     * 校验做法是否合法：先判定做法是否必选，再判定是否允许多做法，再判定做法数量
     *
     * @return 错误信息。空字符串代表没有错误
     */
    public String validatePractice(MenuItem currentMenuItem) {
        // Checks run in order. With no bound procedures there is nothing to check. With an empty
        // selection, the dish fails when the lowest bit of config is set and passes when it is
        // clear. Then the count is checked. Example: multi-practice allowed, fipracticemin 1,
        // fipracticemax 2 and three checked gives 需选择1~2种做法; multi-practice not allowed and two
        // checked gives 只能选中一个做法.
        String message = "";
        if (ListUtils.isNullOrEmpty(procedures)) {
            return message;
        } else {
            // 是否必选的判定
            if ((currentMenuItem.config & 1) == 1) {
                if (checkedProcedureIds.size() == 0) {
                    return "请选择做法";
                }
            } else {
                if (checkedProcedureIds.size() == 0) {
                    return "";
                }
            }
            //多做法的判定
            if (currentMenuItem.supportMultipractice()) {
                //多做法的数量问题
                if (menuItem == null || (checkedProcedureIds.size() >= menuItem.fipracticemin && checkedProcedureIds.size() <= menuItem.fipracticemax)) {
                    return "";
                } else {
                    if (menuItem.fipracticemin == menuItem.fipracticemax) {
                        return String.format("需选择%s种做法", menuItem.fipracticemin);
                    } else {
                        return String.format("需选择%s~%s种做法", menuItem.fipracticemin, menuItem.fipracticemax);
                    }
                }
            } else {
                // 不允许多做法时
                if (checkedProcedureIds.size() > 1) {
                    return "只能选中一个做法";
                }
            }
            return message;
        }
    }

    /**
     * Each constructor inflates the same layout, so the widget can be built from code or from XML.
     */
    public OrderDishesUnitChooseView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderDishesUnitChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDishesUnitChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public OrderDishesUnitChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // lookups below search them.
        View contentView = View.inflate(context, R.layout.view_orderdishes_dish_unit_dialog, this);
        unitLayout = (LinearLayout) contentView.findViewById(R.id.unitLayout);
        askLayout = (LinearLayout) contentView.findViewById(R.id.askLayout);
        unitFlexbox = (FlexboxLayout) contentView.findViewById(R.id.unitFlexboxLayout);
        procedureFlexbox = (FlexboxLayout) contentView.findViewById(R.id.procedurelFlexboxLayout);
        practiceHint = (TextView) contentView.findViewById(R.id.tvMulProdure);
    }

    private void addUnitItems() {
        for (final UnitModel unit : units) {
            // Item views are inflated without a parent and added with explicit flex params below;
            // the tag holds the model so refreshUnitSelection can match each button to its unit.
            View unitView = View.inflate(getContext(), R.layout.view_orderdishes_dish_unit_item, null);
            unitView.setTag(unit);

            final TextView unitButton = (TextView) unitView.findViewById(R.id.unitBtn);
            final TextView unitSurplus = (TextView) unitView.findViewById(R.id.surplusTv);

            unitButton.setSelected(unit.fiOrderUintCd == checkedUnitCode);
            unitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the code changes here; every button is then repainted, which clears the
                    // previously selected one.
                    checkedUnitCode = unit.fiOrderUintCd;
                    refreshUnitSelection();
                }
            });
            unitButton.setText(unit.fsOrderUint + "(¥" + unit.fdSalePrice.toPlainString() + ")");
            //规格售罄判定
            int surplusNum = PosSession.getInstance().getCachedInt(unit.fiOrderUintCd);
            // A cached count of 0 or more shows the remaining-portions label; any negative value
            // hides it with INVISIBLE, which still reserves the label's space.
            if (surplusNum >= 0) {
                unitSurplus.setVisibility(VISIBLE);
                unitSurplus.setText(String.format("剩:%s份", surplusNum + ""));
            } else {
                unitSurplus.setVisibility(INVISIBLE);
            }
            FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            flexboxLayoutParams.rightMargin = ViewUtils.dpToPx(10f);
            flexboxLayoutParams.bottomMargin = ViewUtils.dpToPx(10f);
            unitFlexbox.addView(unitView, flexboxLayoutParams);
        }
    }

    /**
     * 添加做法选项
     */
    private void addProcedureItems() {
        // Items are packed from the top-left and wrap onto a new line when a row is full.
        procedureFlexbox.setAlignContent(FlexboxLayout.ALIGN_CONTENT_FLEX_START);
        procedureFlexbox.setAlignItems(FlexboxLayout.ALIGN_ITEMS_FLEX_START);
        procedureFlexbox.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
        for (final AskDBModel ask : procedures) {
            View procedureView = View.inflate(getContext(), R.layout.view_orderdishes_dish_unit_item, null);
            procedureView.setTag(ask);

            final TextView procedureButton = (TextView) procedureView.findViewById(R.id.unitBtn);
            procedureButton.setText(ask.fsAskName + "(¥" + ask.fdAddPrice + ")");
            TextView procedureSurplus = (TextView) procedureView.findViewById(R.id.surplusTv);
            // Procedures reuse the unit item layout but have no remaining count, so the label is
            // removed from layout entirely.
            procedureSurplus.setVisibility(GONE);

            if (checkedProcedureIds.contains(ask.fiId + "")) {
                procedureButton.setSelected(true);
            } else {
                procedureButton.setSelected(false);
            }


            procedureButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle before repainting so every button reflects the updated id list.
                    toggleProcedure(ask.fiId);
                    refreshProcedureSelection();
                }
            });
            FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            flexboxLayoutParams.rightMargin = ViewUtils.dpToPx(10f);
            flexboxLayoutParams.bottomMargin = ViewUtils.dpToPx(10f);
            procedureFlexbox.addView(procedureView, flexboxLayoutParams);
        }

    }

    /**
     * 刷新规格选项
     */
    private void refreshUnitSelection() {
        for (int i = 0; i < unitFlexbox.getChildCount(); i++) {
            View unitView = unitFlexbox.getChildAt(i);
            TextView unitButton = (TextView) unitView.findViewById(R.id.unitBtn);
            UnitModel unitModel = (UnitModel) unitView.getTag();
            unitButton.setSelected(unitModel.fiOrderUintCd == checkedUnitCode);
        }
    }

    /**
     * 刷新做法选项
     */
    private void refreshProcedureSelection() {
        for (int i = 0; i < procedureFlexbox.getChildCount(); i++) {
            View procedureView = procedureFlexbox.getChildAt(i);
            TextView procedureButton = (TextView) procedureView.findViewById(R.id.unitBtn);

            AskDBModel procedureModel = (AskDBModel) procedureView.getTag();
            if (checkedProcedureIds.contains(procedureModel.fiId + "")) {
                procedureButton.setSelected(true);
            } else {
                procedureButton.setSelected(false);
            }
        }
    }

    public void bindData(MenuItem menuItem, List<UnitModel> unitModels, List<AskDBModel> procedures) {
        // The dish is looked up by itemID; the hint is only updated when a row is found.
        this.menuItem = queryMenuItem(menuItem.itemID);
        if (this.menuItem != null) {
            updatePracticeHint();
        }
        this.checkedUnitCode = menuItem.currentUnit.fiOrderUintCd;
        // An empty unit list hides the whole unit section instead of showing an empty row.
        if (!ListUtils.isNullOrEmpty2(unitModels)) {
            this.units.clear();
            this.units.addAll(unitModels);
            addUnitItems();
        } else {
            unitLayout.setVisibility(GONE);
        }

        // The preselection comes from the passed item's selectMulProcedure and must be filled
        // before addProcedureItems, which reads these ids to set each button's initial state.
        checkedProcedureIds.clear();
        for (AskDBModel model : menuItem.menuBiz.selectMulProcedure) {
            checkedProcedureIds.add(model.fiId + "");
        }

        if (!ListUtils.isNullOrEmpty2(procedures)) {
            this.procedures.clear();
            this.procedures.addAll(procedures);
            addProcedureItems();
        } else {
            askLayout.setVisibility(GONE);
        }
    }

    /**
     * 获取当前选中的规格对象
     */
    public UnitModel getCheckedUnit() {
        // Returns the first unit whose code matches checkedUnitCode, or null when none matches or
        // no units were bound.
        if (!ListUtils.isNullOrEmpty(units)) {
            for (UnitModel unitModel : units) {
                if (unitModel.fiOrderUintCd == checkedUnitCode) {
                    return unitModel;
                }
            }
        }
        return null;
    }


    /**
     * 校验当前规格选择是否有效：只有一种规格时直接有效，多种规格时需选中其中一种
     *
     * @return true 规格选择有效
     */
    public boolean isUnitSelectionValid() {

        // A single unit is valid whatever the checked code; with several units, one must match the
        // checked code; with no units the result is true.
        boolean checkBoolean = true;
        if (!ListUtils.isNullOrEmpty(units) && units.size() == 1) {
            return checkBoolean;
        }

        if (!ListUtils.isNullOrEmpty2(units)) {
            for (UnitModel unit : units) {
                if (unit.fiOrderUintCd == checkedUnitCode) {
                    return true;
                }
            }
            return false;
        }


        return checkBoolean;
    }

    /**
     * 查询菜品信息
     */
    public MenuitemDBModel queryMenuItem(int fiItemCd) {
        // Reads from mwclient.sqlite only a row with fiStatus 1 and the given fiItemCd, mapped to
        // MenuitemDBModel.
        MenuitemDBModel menuitemDBModel = SqliteQuery.queryModel("mwclient.sqlite", "select * from tbmenuitem where fiStatus = '1' and fiItemCd = '" + fiItemCd + "'", MenuitemDBModel.class);
        return menuitemDBModel;
    }

    /**
     * 切换做法状态(选中/取消)
     */
    private void toggleProcedure(int procedureId) {
        // Selecting an already selected id removes it, so a second tap on the same button
        // deselects it.
        if (checkedProcedureIds.contains(procedureId + "")) {
            checkedProcedureIds.remove(procedureId + "");
        } else {
            checkedProcedureIds.add(procedureId + "");
        }
    }


    /**
     * 获取选中多做法
     */

    public List<AskDBModel> getCheckedMulProcedure() {
        // Result follows the order of the bound procedure list, not the click order; checked ids
        // with no matching bound procedure are left out.
        List<AskDBModel> askList = new ArrayList<>();
        if (!ListUtils.isNullOrEmpty(procedures)) {
            for (AskDBModel ask : procedures) {
                if (checkedProcedureIds.contains(ask.fiId + "")) {
                    askList.add(ask);
                }
            }
        }
        return askList;
    }


}

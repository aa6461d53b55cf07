/*
 * Holds the state of the table screen: areas, tables grouped by area, the filtered list and the
 * current page, along with statuses, counts, animators and locked table ids. The static grid
 * values define pageSize. applyViewMode sets them from a stored preference. filterByArea refills
 * filteredTables and recomputes pageSize, and loadPage then copies one page of filteredTables into
 * pageTables. resetInstance swaps in a fresh instance with empty collections, while the static
 * grid values keep their current settings.
 */
package unnamed;

import android.animation.Animator;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableViewProcessor {
    public static int columns=7;//每页列数
    public static int rows = 4;//每屏行数
    /**
     * Computed once at class load, then rewritten by applyViewMode, updatePageSize and the zero
     * guard in pageCount.
     */
    public static int pageSize = columns * rows;//一页显示的总桌数

    public static int rowHeight = 105;//视图行高 默认中视图
    public static TableViewProcessor instance = new TableViewProcessor();

    public List<MareaDBModel> mareas = new ArrayList<>();
    public ArrayMap<String,MareaDBModel> mareaMap=new ArrayMap<>();

    public List<MtableDBModel> tables = new ArrayList<>();
    public List<MtableDBModel> tablesSnapshot = new ArrayList<>();
    public List<MtableDBModel> allTables = new ArrayList<>();//存放所有区域桌号
    public ArrayMap<String,List<MtableDBModel>> tablesByArea=new ArrayMap<>();//存放各个区域桌号

    public List<MtableDBModel> filteredTables = new ArrayList<>();//存放当前筛选出的桌号
    public List<MtableDBModel> pageTables = new ArrayList<>(15);


    public Map<String, TableStatusBean> tableStatuses = new ArrayMap<>();
    public Map<String, Integer> tableCounts = new ArrayMap<>();
    public ArrayMap<Integer, Animator> animators = new ArrayMap<>();

    public String viewMode;

    public List<String> lockedTableIds = new ArrayList<>();//当前已经锁桌的台桌id

    /**
     * Returns a new list with each parent followed by the children whose fshint equals its
     * fsmtableid; a child matching several parents appears under each, and one matching none is
     * left out.
     */
    public static List<MtableDBModel> attachMatchingTables(List<MtableDBModel> tables, List<MtableDBModel> childTables) {
        List<MtableDBModel> temp= new ArrayList<>();
        for (MtableDBModel t : tables) {
            temp.add(t);
            for (MtableDBModel c : childTables) {
                if (TextUtils.equals(c.fshint, t.fsmtableid)) {
                    temp.add(c);
                }
            }
        }
        return temp;
    }

    public boolean loadPage(int page) {
        pageTables.clear();
        boolean hasData = true;
        // Pages start at 0: with 28 per page and 30 filtered tables, page 0 gets indexes 0 to 27,
        // page 1 gets 28 and 29, and page 2 returns false with pageTables left empty.
        if (pageSize * page >= filteredTables.size()) {
            hasData = false;
        } else {
            for (int i = pageSize * page; i < pageSize * page + pageSize; i++) {
                if (i >= filteredTables.size()) break;
                pageTables.add(filteredTables.get(i));
            }
        }
        return hasData;
    }

    public int pageCount(List<MtableDBModel> filteredTables) {
        // Forcing 1 prevents division by zero and also changes the shared static value used by
        // loadPage.
        if(pageSize==0)pageSize=1;//pageSize 有可能是0
        int count = 0;
        if (filteredTables != null && !filteredTables.isEmpty()) {
            if (filteredTables.size() > 0) {
                // Rounds up: 30 tables at 28 per page give one full page plus one partial, so 2.
                count = filteredTables.size() / pageSize;
                if (filteredTables.size() % pageSize > 0) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * 读取当前视图模式，设置列数、行数、总桌数
     */
    public void applyViewMode() {
        // An unknown stored mode leaves rows, columns and rowHeight as they were, and pageSize is
        // still recomputed from them.
        viewMode = PreferenceStore.getString(124, "0");
        if (TextUtils.equals(viewMode, "0")) {
            rows = 4;
            columns = 7;
            rowHeight = ViewUtils.dpToPx(105.0F);
        }else
            if (TextUtils.equals(viewMode, "1")) {
                rows = 5;
                columns = 9;
            rowHeight = ViewUtils.dpToPx(85.0F);
        }else if (TextUtils.equals(viewMode, "2")) {
                rows = 6;
                columns = 12;
                rowHeight = ViewUtils.dpToPx(68.0F);
        }
        pageSize = rows * columns;
        Logger.log("TableViewProcessor","更改当前视图模式 列数:"+columns+",行数:"+rows+",行高:"+rowHeight+",一页显示视图数:"+pageSize);
    }

    /**
     * 根据区域筛选台桌，区域为空或"all"时取全部台桌
     *
     * @param area 区域
     */
    public void filterByArea(String area) {
        filteredTables.clear();
        // For an area missing from the map or with no tables, filteredTables stays empty and
        // pageSize is not updated.
        if (TextUtils.isEmpty(area) || TextUtils.equals("all", area)) {
            filteredTables.addAll(allTables);
            updatePageSize();
        } else {
            List<MtableDBModel> areaTables = tablesByArea.get(area);
            if(areaTables!=null&& !areaTables.isEmpty()){
                filteredTables.addAll(areaTables);
                updatePageSize();
            }
        }
    }

    public void updatePageSize() {
        if(SystemConfig.isVerticalLayout()){
            // In vertical layout every filtered table fits on one page, with a minimum of 1 for an
            // empty list.
            pageSize=filteredTables.size()>0?filteredTables.size():1;

        }else{
            pageSize=rows*columns;
        }
    }

    /**
     * 同步锁桌数据，加载已经锁定的台桌（lockData）的id
     */
    public void updateLockedTables(String tableStr) {
        Logger.log("parseLockData 更改锁桌状态，锁桌id列表:" + tableStr);
        lockedTableIds.clear();
        // Expects text like "[12,34]": the brackets are cut and the rest is split on commas,
        // giving "12" and "34"; spaces after commas stay in the ids, and "[]" leaves the list
        // empty.
        if (!tableStr.equals("[]")) {
            tableStr = tableStr.substring(1, tableStr.length() - 1);
            final String[] tableIds = tableStr.split(",");
            for (int i = 0; i < tableIds.length; i++) {
                lockedTableIds.add(tableIds[i]);
            }
        }
    }

    /**
     * 台桌是否已经锁定（是否在锁桌列表内）
     */
    public boolean isTableLocked(String tableId) {
        if (TextUtils.isEmpty(tableId)) {
            return false;
        }

        // The log line is written only outside training and normal mode; the returned value does
        // not depend on the mode.
        if (!PosMode.isModeTrainOrNormal()&&lockedTableIds.contains(tableId)) {
            Logger.log("parseLockData get tableId=" + tableId + ",已锁桌");
        }
        return lockedTableIds.contains(tableId);
    }

    public static void resetInstance(){
        instance=new TableViewProcessor();
    }

}

/*
 * Merges hint tables from the server into the ordinary table list and groups the merged list by
 * area for refreshAreaTables. Callers must set sourceTables first and then call rebuild, which
 * fills tableCopy, hintedTables and tablesByArea and only then sets ready. refreshAreaTables
 * copies from these fields only when ready is true.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.pos.db.business.MtableDBModel;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutBuilder {
    /*提示台*/
    public List<MtableDBModel> hintedTables;
    /**
     * Replaced with a new map on each rebuild, after the old map is cleared, so a holder of the
     * old map sees it emptied.
     */
    public ArrayMap<String, List<MtableDBModel>> tablesByArea = new ArrayMap<>();
    public List<MtableDBModel> sourceTables;
    /**
     * The list copy made by rebuild holds the same objects as sourceTables, and insertHintTables
     * may change their fshint.
     */
    public List<MtableDBModel> tableCopy;
    /**
     * False until rebuild finishes, and never reset afterwards.
     */
    public boolean ready;

    public void setSourceTables(List<MtableDBModel> sourceTables) {
        this.sourceTables = sourceTables;
    }

    public TableLayoutBuilder() {
        hintedTables = new ArrayList<MtableDBModel>();
        tableCopy = new ArrayList<MtableDBModel>();
        ready = false;
    }

    public void rebuild(List<MtableDBModel> allTables, List<MtableDBModel> tables) {
        tableCopy.clear();
        // sourceTables must be set first, because addAll on null throws NullPointerException.
        tableCopy.addAll(sourceTables);

        hintedTables.clear();
        hintedTables.addAll(insertHintTables(tables, tableCopy));
        tablesByArea.clear();
        tablesByArea = groupTablesByArea(hintedTables);
        ready = true;
    }

    /**
     * For each base table, hints whose fshint equals its id are appended after it. Each blank-hint
     * table is inserted before the last entry and marked, so it is not inserted again as blank.
     * Example: base [A, B] and hints [x blank, y hinted to B] give [A], then [x, A], then [x, A,
     * B], then [x, A, B, y]. Hints matching no id are dropped, and an empty base list drops all
     * hints.
     */
    public List<MtableDBModel> insertHintTables(List<MtableDBModel> originalTables, List<MtableDBModel> hintTables) {
        List<MtableDBModel> temporaryHintTables = new ArrayList<MtableDBModel>();
        for (MtableDBModel table : originalTables) {
            temporaryHintTables.add(table);
            for (MtableDBModel hintTable : hintTables) {
                if (TextUtils.equals(hintTable.fshint, table.fsmtableid)) {
                    temporaryHintTables.add(hintTable);
                } else if (TextUtils.isEmpty(hintTable.fshint)) {
                    // size() - 1 points at the last entry added. That is the current table only if
                    // no matching hint was appended before this one in the inner loop.
                    temporaryHintTables.add(temporaryHintTables.size() - 1, hintTable);
                    hintTable.fshint = "#$@";
                }
            }
        }
        return temporaryHintTables;
    }

    /**
     * 按区域分组台桌
     *
     * @param currentTables 台桌列表
     * @return 按区域分组的台桌列表
     */
    public ArrayMap<String, List<MtableDBModel>> groupTablesByArea(List<MtableDBModel> currentTables) {
        if (ListUtils.isNullOrEmpty(currentTables)) {
            return new ArrayMap<String, List<MtableDBModel>>();
        }

        ArrayMap<String, List<MtableDBModel>> map = new ArrayMap<String, List<MtableDBModel>>();

        // Input order is kept, so each area's list preserves the hint placement made by
        // insertHintTables.
        for (MtableDBModel t : currentTables) {
            List<MtableDBModel> list = map.get(t.fsmareaid);
            if (list == null) {
                list = new ArrayList<MtableDBModel>();
                map.put(t.fsmareaid, list);
            }
            list.add(t);
        }

        return map;
    }
}

/*
 * A Robolectric test of TableDataLoader against the client database. It clears tbmtable and
 * tbmarea, then inserts three areas and five tables. It then checks that only open tables in open
 * areas are listed, checks loading by area and grouping by area, and checks that the area list
 * starts with an all entry.
 */
package com.raldelor.android.pos.base;

import static org.junit.Assert.assertEquals;

import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.TableDataLoader;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void openTheShopDatabase() {
        ClientDbInit.init(RuntimeEnvironment.getApplication());
    }

    private static void area(String id, String name, int status, int sort) {
        MareaDBModel a = new MareaDBModel();
        a.fsMAreaId = id;
        a.fsMAreaName = name;
        a.fiStatus = status;
        a.fiSortOrder = sort;
        a.replace();
    }

    private static void table(String id, String name, String areaId, int status) {
        MtableDBModel t = new MtableDBModel();
        t.fsmtableid = id;
        t.fsmtablename = name;
        t.fsmareaid = areaId;
        t.fiseats = 4;
        t.fiStatus = status;
        t.replace();
    }

    @Test
    public void tableListLeavesOutClosedTablesAndClosedAreas() {
        // the client database outlives one test in this JVM: start from no tables
        SqlQueryExecutor.getDatabase("mwclient.sqlite").delete("tbmtable", null, null);
        SqlQueryExecutor.getDatabase("mwclient.sqlite").delete("tbmarea", null, null);
        area("A1", "大厅", 1, 1);
        area("A2", "包间", 1, 2);
        area("A3", "停用", 0, 3);
        table("T2", "2号桌", "A1", 1);
        table("T1", "1号桌", "A1", 1);
        // Status 0 marks a closed table. X1 below is open but sits in the closed area A3, so both
        // must be left out.
        table("T9", "停用桌", "A1", 0);
        table("P1", "包1", "A2", 1);
        table("X1", "停用区桌", "A3", 1);

        List<String> names = new ArrayList<>();
        for (MtableDBModel t : TableDataLoader.loadAllTables()) {
            names.add(t.fsmtablename);
        }
        // T2 was inserted before T1, yet 1号桌 comes first, so the loader's order is not insertion
        // order.
        assertEquals(java.util.Arrays.asList("1号桌", "2号桌", "包1"), names);
        assertEquals(1, TableDataLoader.loadTables("A2").size());
        // A1 holds only T1 and T2, because T9 is closed.
        assertEquals(2, TableDataLoader.groupTablesByArea(TableDataLoader.loadAllTables()).get("A1").size());

        List<MareaDBModel> areas = TableDataLoader.loadAreasWithAll();
        assertEquals("all", areas.get(0).fsMAreaId);
        // Three is the all entry plus A1 and A2; A3, with status 0, is excluded.
        assertEquals(3, areas.size());
    }
}

/*
 * Holds the note-editing state for a batch of menu items and applies the chosen notes to them. The
 * constructor copies the menu items and snapshots each item's current notes by its uniq key, which
 * resetItemNotes later restores. setSelecting(true) marks every menu item as selected and must
 * come before loadNotes, because loadNotes builds its SQL filter from the selected items.
 * loadNotes reads the note groups that all of those items share, flattens them into noteItems and
 * keeps the existing choices in selectedNotes. applyNotesToItems, refreshItemNotes and
 * clearSelections then write the chosen notes into, or clear them from, each selected item's
 * menuBiz.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoteSelector
{
    /**
     * Snapshot of each menu item's note list at construction, keyed by menuBiz.uniq; each list is
     * a clone, so later edits to an item's notes don't change it.
     */
    public ArrayMap<String, List<NoteItemModel>> groupNotesByUniq = new ArrayMap<>();

    /**
     * Menu items currently being edited, keyed by menuBiz.uniq. Both the SQL filter and every
     * apply/clear step iterate over this map.
     */
    public ArrayMap<String, MenuItem> selectedMenuItems = new ArrayMap<>();

    public List<MenuItem> menuItems = new ArrayList<>();

    public List<NoteModel> noteGroups = new ArrayList<>();

    /**
     * Flat list of every note in noteGroups, in group order, with chosen notes replaced by their
     * selected instances.
     */
    public List<NoteItemModel> noteItems = new ArrayList<>();

    /**
     * Chosen notes keyed by note id, kept in insertion order so that notes are applied in the
     * order they were picked.
     */
    public LinkedHashMap<Integer, NoteItemModel> selectedNotes = new LinkedHashMap<>();

    public List<NoteItemModel> allNotes = new ArrayList<>();

    /**
     * Count per note id, read only by refreshItemNotes; an id with no entry reads as 0 and is
     * skipped.
     */
    public SparseIntArray noteCounts = new SparseIntArray();

    /**
     * Passed through to MenuItem.calcTotal when notes are applied.
     */
    public boolean calcTotalEnabled;

    /**
     * A null or empty menuItems list leaves this.menuItems empty. allNotes is kept as the given
     * list reference, not copied.
     */
    public NoteSelector(List<MenuItem> menuItems, List<NoteItemModel> allNotes, boolean calcTotalEnabled)
    {
        this.calcTotalEnabled = calcTotalEnabled;
        this.menuItems.clear();
        if (!ListUtils.isNullOrEmpty2(menuItems))
        {
            this.menuItems.addAll(menuItems);
        }

        this.allNotes = allNotes;

        groupNotesByUniq.clear();
        for (MenuItem item : this.menuItems)
        {
            groupNotesByUniq.put(item.menuBiz.uniq, ListUtils.cloneList(item.menuBiz.selectNote));
        }
    }

    /**
     * Runs the query on the named database file and returns an empty list if the query throws.
     * Afterwards it rebuilds noteGroups and noteItems and re-links the current choices.
     */
    public void loadNotes()
    {
        List<NoteModel> noteModels = SqlQueryExecutor.forDatabase("mwclient.sqlite").execute(new SqlCallback<List<NoteModel>>()
        {
            @Override
            public List<NoteModel> doInDatabase(SQLiteDatabase database)
            {
                return queryNotes(database);
            }

            public List<NoteModel> queryNotes(SQLiteDatabase db)
            {
                List<NoteModel> models = new ArrayList<>();
                Cursor cursor = null;
                try
                {
                    List<String> args = new ArrayList<>();
                    args.add(String.valueOf(PosSession.getInstance().shopGuid));
                    // Arguments are added in placeholder order: the shop guid first, then one item
                    // id per subquery appended by buildItemFilterSql. GROUP BY on ask.fiId keeps
                    // one row per note.
                    String sql = "select askgp.fsAskGpId,askgp.fsAskGpName,ask.fiId,ask.fsAskName,ask.fdAddPrice " +
                            "from tbmenuitemaskgp as menuitemaskgp " +
                            "inner join tbaskgp as askgp on menuitemaskgp.fsAskGpId=askgp.fsAskGpId " +
                            "inner join tbask as ask on askgp.fsAskGpId=ask.fsAskGpId where  menuitemaskgp.fsShopGUID=? and " +
                            "menuitemaskgp.fiStatus='1' and askgp.fiStatus='1' and ask" +
                            ".fiStatus='1' and askgp.fsAskGpId!='-1' and " + buildItemFilterSql(args) +
                            "  GROUP by ask.fiId order by ask.fsUpdateTime";
                    cursor = db.rawQuery(sql, args.toArray(new String[0]));
                    if (cursor != null)
                    {
                        int fsAskGpId_col = cursor.getColumnIndex("fsAskGpId");
                        int fsAskGpName_col = cursor.getColumnIndex("fsAskGpName");
                        int fiId_col = cursor.getColumnIndex("fiId");
                        int fsAskName_col = cursor.getColumnIndex("fsAskName");
                        int fdAddPrice_col = cursor.getColumnIndex("fdAddPrice");

                        while (cursor.moveToNext())
                        {
                            String fsAskGpId = cursor.getString(fsAskGpId_col);
                            String fsAskGpName = cursor.getString(fsAskGpName_col);
                            int fiId = cursor.getInt(fiId_col);
                            String fsAskName = cursor.getString(fsAskName_col);
                            String fdAddPrice = cursor.getString(fdAddPrice_col);

                            NoteItemModel itemModel = new NoteItemModel();
                            itemModel.groupIDFather = fsAskGpId;
                            itemModel.id = fiId;
                            itemModel.name = fsAskName;
                            // An empty price column leaves the model's default price unchanged.
                            if (!TextUtils.isEmpty(fdAddPrice))
                            {
                                itemModel.price = new BigDecimal(fdAddPrice);
                            }
                            // Rows are grouped by group id as they arrive, so groups appear in the
                            // order their first note appears in the sorted rows.
                            NoteModel existGroup = findNoteGroup(models, fsAskGpId);
                            if (existGroup != null)
                            {
                                existGroup.itemList.add(itemModel);
                                continue;
                            }

                            NoteModel group = new NoteModel();
                            group.groupID = fsAskGpId;
                            group.name = fsAskGpName;
                            group.itemList.add(itemModel);

                            models.add(group);

                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    SqliteQuery.close(cursor);
                }
                return models;
            }
        });

        noteGroups.clear();
        noteGroups.addAll(noteModels);

        noteItems.clear();
        for (NoteModel model : noteGroups)
        {
            if (!ListUtils.isNullOrEmpty2(model.itemList))
            {
                noteItems.addAll(model.itemList);
            }
        }
        syncSelectedNotes();
    }

    // Replaces freshly loaded notes with the already selected instances so selection state survives a reload
    private void syncSelectedNotes()
    {
        if (selectedNotes.size() > 0)
        {
            // Rebuilding the map in noteItems order drops chosen notes that the new query no
            // longer returned and reorders the rest to match the grid.
            LinkedHashMap<Integer, NoteItemModel> map = new LinkedHashMap<>();
            int index = 0;
            for (NoteItemModel model : noteItems)
            {
                if (selectedNotes.containsKey(model.id))
                {
                    NoteItemModel itemModel = selectedNotes.get(model.id);
                    map.put(model.id, itemModel);
                    noteItems.set(index, itemModel);
                }
                index++;
            }
            selectedNotes.clear();
            selectedNotes.putAll(map);
        }
    }

    // Only note groups shared by every selected menu item
    private String buildItemFilterSql(List<String> args)
    {
        StringBuilder builder = new StringBuilder();
        if (selectedMenuItems.size() > 0)
        {
            Iterator<Map.Entry<String, MenuItem>> iterator = selectedMenuItems.entrySet().iterator();
            int index = 0;
            while (iterator.hasNext())
            {
                builder.append(" askgp.fsAskGpId in (select fsAskGpId from tbmenuitemaskgp where fiItemCd=? AND fiStatus = '1') ");
                args.add(String.valueOf(iterator.next().getValue().itemID));
                if (index < selectedMenuItems.size() - 1)
                {
                    builder.append(" and ");
                }
                index++;
            }
        }
        return builder.toString();
    }

    private NoteModel findNoteGroup(List<NoteModel> models, String fsAskGpId)
    {
        if (!ListUtils.isNullOrEmpty2(models))
        {
            for (NoteModel model : models)
            {
                // An empty group id never matches, so every row with an empty group id starts its
                // own group.
                if (!TextUtils.isEmpty(fsAskGpId) && TextUtils.equals(model.groupID, fsAskGpId))
                {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Removes at most the first note with a matching id from each selected item's note list.
     */
    public void removeNoteFromItems(NoteItemModel noteItemModel)
    {
        for (Map.Entry<String, MenuItem> entry : selectedMenuItems.entrySet())
        {
            MenuItem menuItem = entry.getValue();
            if (!ListUtils.isNullOrEmpty(menuItem.menuBiz.selectNote))
            {
                for (int i = 0; i < menuItem.menuBiz.selectNote.size(); i++)
                {
                    if (menuItem.menuBiz.selectNote.get(i).id == noteItemModel.id)
                    {
                        menuItem.menuBiz.selectNote.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds its own local noteItems, separate from the field: fresh clones of every allNotes
     * entry whose noteCounts value is above zero, each set to selected with a count of 1.
     */
    public void refreshItemNotes()
    {

        List<NoteItemModel> selects = new ArrayList<>();
        List<NoteItemModel> noteItems = new ArrayList<>();
        if (selectedNotes.size() > 0)
        {
            for (Map.Entry<Integer, NoteItemModel> entry : selectedNotes.entrySet())
            {
                NoteItemModel itemModel = entry.getValue();
                selects.add(itemModel);
            }
        }
        if (!ListUtils.isNullOrEmpty2(allNotes))
        {
            for (NoteItemModel itemModel : allNotes)
            {
                int noteItemCount = noteCounts.get(itemModel.id);
                if (noteItemCount > 0)
                {
                    NoteItemModel item = itemModel.clone();
                    item.selected = true;
                    item.num = BigDecimal.ONE;
                    item.calcTotal();
                    noteItems.add(item);
                }
            }
        }

        // For each item, copyNote starts as the full clone list, then clones whose id matches one
        // of the item's negative note ids are removed so those notes are not listed a second time.
        List<NoteItemModel> copyNote = new ArrayList<>();
        for (Map.Entry<String, MenuItem> entry : selectedMenuItems.entrySet())
        {
            copyNote.clear();
            copyNote.addAll(noteItems);
            MenuItem menuItem = entry.getValue();
            for (NoteItemModel itemModel : ListUtils.isNullOrEmpty(menuItem.menuBiz.selectNote) ? new ArrayList<NoteItemModel>() : menuItem.menuBiz.selectNote)
            {
                if (itemModel.id < 0)
                {
                    for (NoteItemModel item : noteItems)
                    {
                        if (itemModel.id == item.id)
                        {
                            copyNote.remove(item);
                        }
                    }
                }
            }
            menuItem.menuBiz.buildNotesString();
            // With an existing note "a", the result is "a; " followed by the generated text; with
            // a blank note, only the generated text is kept.
            if (!TextUtils.isEmpty(menuItem.menuBiz.note.trim()))
            {
                menuItem.menuBiz.note = menuItem.menuBiz.note.trim() + "; " + buildNoteText(copyNote);
            }
            else
            {
                menuItem.menuBiz.note = menuItem.menuBiz.note.trim() + buildNoteText(copyNote);
            }
        }
    }

    public String buildNoteText(List<NoteItemModel> copyNote)
    {
        return PayOriginUtils.buildNoteText(copyNote);
    }

    public void resetItemNotes(MenuItem menuItem)
    {
        // Restores the construction-time snapshot as a fresh clone, so the snapshot can be reused.
        menuItem.menuBiz.selectNote = ListUtils.cloneList(groupNotesByUniq.get(menuItem.menuBiz.uniq));
        menuItem.menuBiz.buildNotesString();
    }

    /**
     * Resets note counts on the visible notes and on every selected entry in allNotes, and wipes
     * all note fields on every selected menu item.
     */
    public void clearSelections()
    {
        for (NoteItemModel itemModel : noteItems)
        {
            itemModel.selected = false;
            itemModel.num = BigDecimal.ZERO;
        }
        for (Map.Entry<String, MenuItem> entry : selectedMenuItems.entrySet())
        {
            MenuItem item = entry.getValue();
            item.menuBiz.selectNote = null;
            item.menuBiz.note = "";
            item.menuBiz.fsGeneralNote = "";
            item.menuBiz.fsSpecialNote = "";
        }

        selectedNotes.clear();
        for (NoteItemModel models : allNotes)
        {
            if (models.selected)
            {
                models.selected = false;
                models.num = BigDecimal.ZERO;
                models.calcTotal();
            }
        }
    }

    /**
     * Selecting adds every menu item before loadNotes runs, so the SQL filter includes all of
     * them. Deselecting clears the edit state but leaves allNotes and groupNotesByUniq as they
     * are.
     */
    public void setSelecting(boolean selectable)
    {
        if (selectable)
        {
            for (MenuItem item : menuItems)
            {
                selectedMenuItems.put(item.menuBiz.uniq, item);
            }
            loadNotes();
        }
        else
        {
            selectedNotes.clear();
            selectedMenuItems.clear();
            noteGroups.clear();
            noteItems.clear();
        }
    }

    /**
     * Shows a toast and returns false when no menu item is being edited.
     */
    public boolean hasSelectedItems()
    {
        if (selectedMenuItems.size() <= 0)
        {
            ToastUtils.showToast("请先选择要添加要求的菜品");
            return false;
        }
        return true;
    }

    /**
     * Appends, rather than replaces, the chosen notes and every selected allNotes entry to each
     * item's note list. The same note instances are added to every item, so a later change to one
     * note object shows up on all of them. Totals are recalculated even when nothing was added.
     */
    public void applyNotesToItems()
    {
        for (Map.Entry<String, MenuItem> entry : selectedMenuItems.entrySet())
        {
            MenuItem menuItem = entry.getValue();
            List<NoteItemModel> models = null;
            if (selectedNotes.size() > 0)
            {
                for (Map.Entry<Integer, NoteItemModel> integerNoteItemModelEntry : selectedNotes.entrySet())
                {
                    NoteItemModel itemModel = integerNoteItemModelEntry.getValue();
                    if (models == null)
                    {
                        models = new ArrayList<>();
                    }
                    models.add(itemModel);
                }
            }
            if (!ListUtils.isNullOrEmpty2(allNotes))
            {
                for (NoteItemModel itemModel : allNotes)
                {
                    if (itemModel.selected)
                    {
                        if (models == null)
                        {
                            models = new ArrayList<>();
                        }
                        models.add(itemModel);
                    }
                }
            }
            if (!ListUtils.isNullOrEmpty2(models))
            {
                if (ListUtils.isNullOrEmpty(menuItem.menuBiz.selectNote))
                {
                    menuItem.menuBiz.selectNote = new ArrayList<>();
                }
                menuItem.menuBiz.selectNote.addAll(models);
                menuItem.menuBiz.buildNotesString();
            }
            menuItem.calcTotal(calcTotalEnabled);
        }
    }

    /**
     * Rebuilds each item's note string before returning it and skips null map values.
     */
    public List<MenuItem> getSelectedItems()
    {
        List<MenuItem> items = new ArrayList<>();
        for (Map.Entry<String, MenuItem> entry : selectedMenuItems.entrySet())
        {
            if (entry.getValue() != null)
            {
                entry.getValue().menuBiz.buildNotesString();
                items.add(entry.getValue());
            }
        }
        return items;
    }
}

/*
 * Single-method callback that hands back the list of notes chosen in a note selection.
 */
package unnamed;

import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.List;

public interface NoteCallback {
    /**
     * 备注选择回调
     *
     * @param selectedNotes
     */
    void onNotesSelected(List<NoteItemModel> selectedNotes);
}

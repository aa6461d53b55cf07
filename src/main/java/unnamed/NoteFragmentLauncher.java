/*
 * Creates a NoteFragment with the note groups, chosen notes, count-limited notes and callback,
 * then shows it as a dialog under NoteFragment.TAG.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.orderdishes.view.fragment.NoteFragment;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;

import java.util.List;

public class NoteFragmentLauncher {

    public static void showNoteFragment(BaseActivity2 activity, List<NoteModel> noteModels, List<NoteItemModel> selecedtNotes,
                                        List<NoteItemModel> countLimitNotes, NoteCallback callback) {

        NoteFragment fragment = new NoteFragment();
        // setData takes countLimitNotes before the selected notes, the reverse of this method's
        // parameter order.
        fragment.setData(noteModels, countLimitNotes, selecedtNotes, callback);
        fragment.show(activity.getFragmentManagerCompat(), NoteFragment.TAG);
    }
}

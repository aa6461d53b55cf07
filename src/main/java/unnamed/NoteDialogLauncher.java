/*
 * Creates an AirNoteFragment for one MenuItem, attaches the NoteCallback, and shows it through the
 * activity's host fragment manager under AirNoteFragment.TAG.
 */
package unnamed;

import com.raldelor.android.pos.air.business.ask.business.AirNoteFragment;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

public class NoteDialogLauncher {
    public static void showNoteDialog(BaseActivity2 activity, MenuItem item, NoteCallback callback) {
        AirNoteFragment noteFragment = new AirNoteFragment();
        noteFragment.setMenuItem(item);
        noteFragment.setNoteCallback(callback);
        noteFragment.showDialog(activity.getHostFragmentManager(), AirNoteFragment.TAG);
    }
}

/*
 * Supplies a grouped view with note rows, where each row's groupIDFather picks its header. Headers
 * come from noteGroups: getHeaderId is the group's index and getHeaderView shows its name, falling
 * back to a fixed label. A row shows a note's name, price and count, or, for id -1000, an add-note
 * cell. Taps go through one shared listener that reads the group id and note id stored as view
 * tags. It then either asks NoteAddListener to add a note, or raises the matching note's num and
 * redraws.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.gridcategory.GridCategoryAdapter;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.List;

public class NoteListAdapter extends BaseAdapter implements GridCategoryAdapter {
    /**
     * Rows in display order; getCount and getView read this list directly. It is the list passed
     * to the constructor, not a copy.
     */
    private List<NoteItemModel> noteItems;
    private int itemLayoutRes;
    private int headerLayoutRes;
    private BaseActivity2 host;
    /**
     * Groups used to resolve header names and indexes and to find the item a tap refers to. Tap
     * updates go to the item objects in these groups' itemList.
     */
    private List<NoteModel> noteGroups;
    /**
     * Receives add-note taps; may stay null, in which case placeholder taps do nothing.
     */
    private NoteAddListener callback;
    private Drawable addIcon;

    public void setCallback(NoteAddListener callback) {
        this.callback = callback;
    }

    /**
     * Turns the name view into the add-note label, with the add icon above the text and 4 dp of
     * padding converted to pixels.
     */
    public void showAddNoteStyle(TextView textView) {
        textView.setText("新增要求");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add, 0, 0);
        textView.setCompoundDrawablePadding(DpConverter.toPx(AppContext.getContext(), 4));
    }

    /**
     * Clears compound drawables, since a recycled row view may still carry the add icon from a
     * placeholder row.
     */
    public void resetNoteStyle(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }


    public NoteListAdapter(BaseActivity2 host, List<NoteItemModel> objects, List<NoteModel> noteGroups, int headerLayoutRes, int itemLayoutRes) {
        initialize(host, objects, noteGroups, headerLayoutRes, itemLayoutRes);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return noteItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getNoteItem(position);
    }

    /**
     * Linear search by groupID. It returns -1 when no group matches, so all unmatched rows share
     * header id -1.
     */
    private int indexOfGroup(String gpId) {
        for (int i = 0; i < noteGroups.size(); i++) {
            if (TextUtils.equals(noteGroups.get(i).groupID, gpId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same match as indexOfGroup, but it returns the group's name, or the fixed fallback label
     * when none matches.
     */
    private String groupNameOf(String gpId) {
        for (int i = 0; i < noteGroups.size(); i++) {
            if (TextUtils.equals(noteGroups.get(i).groupID, gpId)) {
                return noteGroups.get(i).name;
            }
        }
        return "自定义";
    }

    /**
     * Rows share a header exactly when their groupIDFather resolves to the same index in
     * noteGroups.
     */
    @Override
    public long getHeaderId(int i) {
        return indexOfGroup(getNoteItem(i).groupIDFather);
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        NoteItemModel noteItem = getNoteItem(position);
        // Header views are recycled through ViewHolder with headerLayoutRes, separately from item
        // rows.
        ViewHolder holder = ViewHolder.get(host.getContext(), view, viewGroup, headerLayoutRes, position);
        holder.setText2(R.id.tv_note_item_header, groupNameOf(noteItem.groupIDFather));
        return holder.getItemView();
    }

    public NoteItemModel getNoteItem(int position) {
        return noteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        NoteItemModel item = getNoteItem(position);
        ViewHolder holder = ViewHolder.get(host.getContext(), convertView, viewGroup, itemLayoutRes, position);
        // The group id and note id are stored on the root view so the shared clickListener can
        // find the item without knowing its position. The listener reads the note id back as an
        // Integer.
        holder.findView(R.id.air_note_root).setTag(R.id.id_note_gp_id, item.groupIDFather);
        holder.findView(R.id.air_note_root).setTag(R.id.id_note_id, item.id);
        holder.findView(R.id.air_note_root).setOnClickListener(clickListener);

        // id -1000 marks the "add note" placeholder of a group
        if (item.id == -1000) {
            showAddNoteStyle((TextView) holder.findView(R.id.nameTv));
            holder.findView(R.id.priceTv).setVisibility(View.GONE);
            holder.findView(R.id.numTv).setVisibility(View.GONE);
            holder.getItemView().setVisibility(View.VISIBLE);
        } else {
            holder.setText2(R.id.nameTv, item.name);
            // Price is the currency symbol followed by the amount formatted at
            // RoundingConfig.defaultScale.
            holder.setText2(R.id.priceTv, CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(item.price, RoundingConfig.defaultScale));
            holder.findView(R.id.nameTv).setSelected(item.selected);

            // The count badge appears only for a positive num. For example, num 2 shows the badge,
            // while num 0 or null hides it.
            if (item.num != null && item.num.compareTo(BigDecimal.ZERO) > 0) {
                holder.findView(R.id.numTv).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.numTv)).setText(MoneyFormatter.toPlainString2(item.num, 0, RoundingConfig.roundingMode));
            } else {
                holder.findView(R.id.numTv).setVisibility(View.GONE);
            }
            // This branch resets the drawable and price visibility because convertView may come
            // from a placeholder row.
            resetNoteStyle((TextView) holder.findView(R.id.nameTv));
            holder.findView(R.id.priceTv).setVisibility(View.VISIBLE);
            // Rows with id -1 are hidden but still counted by getCount.
            holder.getItemView().setVisibility(item.id == -1 ? View.GONE : View.VISIBLE);

        }
        return holder.getItemView();
    }

    private void initialize(BaseActivity2 host, List<NoteItemModel> objects, List<NoteModel> noteGroups, int headerLayoutRes, int itemLayoutRes) {
        this.noteItems = objects;
        this.headerLayoutRes = headerLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
        this.host = host;
        this.noteGroups = noteGroups;
        addIcon = ViewUtils.getDrawableById(R.drawable.ic_add);
    }

    /**
     * Returns the first item with noteID inside the group whose groupID equals pGroupID. It
     * returns null when nothing matches, when noteGroups is empty, or for any negative id, which
     * also keeps the -1000 placeholder out.
     */
    public NoteItemModel findNoteItem(String pGroupID, int noteID) {
        //兼容出现负数的情况
        if (noteID < 0) {
            return null;
        }
        if (!ListUtils.isNullOrEmpty(noteGroups)) {
            for (NoteModel noteModel : noteGroups) {
                if (noteModel != null && TextUtils.equals(pGroupID, noteModel.groupID) && !ListUtils.isNullOrEmpty(noteModel.itemList)) {
                    for (NoteItemModel noteItemModel : noteModel.itemList) {
                        // The first match wins, so duplicate ids inside one group resolve to the
                        // earliest item in itemList.
                        if (noteItemModel != null && TextUtils.equals(String.valueOf(noteItemModel.id), String.valueOf(noteID))) {
                            return noteItemModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * One listener serves every row. It relies only on the tags set in getView, so it stays
     * correct after views are recycled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.air_note_root:
                    String groupID = (String) v.getTag(R.id.id_note_gp_id);
                    Integer id = (Integer) v.getTag(R.id.id_note_id);

                    // A view with no note id tag is ignored.
                    if (id == null) {
                        return;
                    }
                    // A placeholder tap changes no count. It only passes the group id to
                    // NoteAddListener, and does nothing if no listener is set.
                    if (id == -1000) {
                        if (callback != null) {
                            callback.onAddNoteToGroup(groupID);
                        }
                        return;
                    }

                    NoteItemModel noteItemModel = findNoteItem(groupID, id);
                    if (noteItemModel != null) {
                        // The first tap sets num to 1 and each later tap adds 1, so three taps
                        // give 3. The item is then marked selected and calcTotal runs before
                        // notifyDataSetChanged redraws the rows.
                        if (noteItemModel.num == null) {
                            noteItemModel.num = BigDecimal.ONE;
                        } else {
                            noteItemModel.num = noteItemModel.num.add(BigDecimal.ONE);
                        }
                        noteItemModel.selected = true;
                        noteItemModel.calcTotal();
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public interface NoteAddListener {
        void onAddNoteToGroup(String groupId);
    }

    protected static final String TAG = NoteListAdapter.class.getSimpleName();
}

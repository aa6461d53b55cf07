/*
 * Shows note options as a grid split into group sections and turns taps into per-note quantity
 * changes. The host supplies the flat note list, the group list used for header ids and titles,
 * and a map of chosen notes keyed by note id. getHeaderId and getHeaderView find an item's group
 * by matching its groupIDFather against the groups. The shared click listener changes the tapped
 * note's count, adds it to or removes it from the chosen map, notifies the optional listener and
 * then redraws the grid.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.gridcategory.GridCategoryAdapter;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

public class NoteAdapter extends BaseAdapter implements GridCategoryAdapter
{


    /**
     * Log tag derived from the simple class name.
     */
    protected static final String TAG = NoteAdapter.class.getSimpleName();
    private List<NoteItemModel> items;
    private List<NoteModel> groups;
    private int headerLayoutId;
    private int itemLayoutId;
    private BaseActivity2 host;

    public interface OnNoteChangeListener
    {
        void onNoteChanged(NoteItemModel itemModel);
    }

    private OnNoteChangeListener listener;
    /**
     * Chosen notes keyed by note id. Taps change this map directly, so the caller that passed it
     * in sees every change.
     */
    private LinkedHashMap<Integer, NoteItemModel> selectedNotes = null;

    public void setListener(OnNoteChangeListener listener)
    {
        this.listener = listener;
    }

    public NoteAdapter(BaseActivity2 host, List<NoteItemModel> items, List<NoteModel> models, LinkedHashMap<Integer, NoteItemModel>
            selectedNotes, int headerResId, int itemResId)
    {
        bindData(host, items, models, selectedNotes, headerResId, itemResId);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * Linear search by group id. The index serves as the header id, so adjacent items in the same
     * group share one header; an unknown group gives -1.
     */
    private int indexOfGroup(String fsAskGpId)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            if (TextUtils.equals(groups.get(i).groupID, fsAskGpId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfGroup, but returns the group's title, with a fixed fallback title when
     * no group matches.
     */
    private String getGroupName(String fsAskGpId)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            if (TextUtils.equals(groups.get(i).groupID, fsAskGpId))
            {
                return groups.get(i).name;
            }
        }
        return "\u81ea\u5b9a\u4e49";
    }

    @Override
    public long getHeaderId(int position)
    {
        return indexOfGroup(getItemAt(position).groupIDFather);
    }

    /**
     * The divider line is hidden for position 0 so the first section has no line above it, and
     * shown for every later section.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        final NoteItemModel item = getItemAt(position);
        ViewHolder holder = ViewHolder.get(host.getHostContext(), convertView, parent, headerLayoutId, position);
        holder.setText2(R.id.tv_note_item_header,  getGroupName(item.groupIDFather));
        if (position != 0)
        {
            holder.findView(R.id.header_line).setVisibility(View.VISIBLE);
        }
        else
        {
            holder.findView(R.id.header_line).setVisibility(View.GONE);
        }
        return holder.getItemView();
    }

    public NoteItemModel getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    /**
     * Row ids are plain positions, so they change whenever the list changes.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The price is shown only for selected notes. Unselected rows use INVISIBLE rather than GONE
     * so that every cell keeps the same size.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final NoteItemModel item = getItemAt(position);
        ViewHolder holder = ViewHolder.get(host.getHostContext(), convertView, parent, itemLayoutId, position);
        holder.setText2(R.id.noteBtn, item.name);
        if (item.selected)
        {
            holder.findView(R.id.priceTv).setVisibility(View.VISIBLE);
            holder.setText2(R.id.priceTv, CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(item.price,
                    RoundingConfig.defaultScale));
        }
        else
        {
            holder.findView(R.id.priceTv).setVisibility(View.INVISIBLE);
        }
        holder.findView(R.id.noteBtn).setSelected(item.selected);
        // The note is stored as a tag on the button, so the single shared clickListener can tell
        // which note was tapped.
        holder.findView(R.id.noteBtn).setTag(R.id.id_note_change_item, item);
        holder.findView(R.id.noteBtn).setOnClickListener(clickListener);
        // Notes whose id is -1 stay in the list and keep their position but are hidden.
        holder.getItemView().setVisibility(item.id==-1?View.GONE:View.VISIBLE);
        return holder.getItemView();
    }

    /**
     * Keeps references to the lists and the map rather than copies, so later changes made by the
     * caller show up on the next redraw.
     */
    private void bindData(BaseActivity2 host, List<NoteItemModel> items, List<NoteModel> models, LinkedHashMap<Integer, NoteItemModel>
            selectedNotes, int headerResId, int itemResId)
    {
        this.items = items;
        this.headerLayoutId = headerResId;
        this.itemLayoutId = itemResId;
        this.host = host;
        this.groups = models;
        this.selectedNotes = selectedNotes;
    }


    /**
     * One listener for every note button. The view's selected state, set in getView, chooses
     * between the decrement and increment paths.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final NoteItemModel itemModel = (NoteItemModel) v.getTag(R.id.id_note_change_item);
            switch (v.getId())
            {
                case R.id.noteBtn:
                    // For a note that is already selected, a tap lowers its count by one, e.g. 2
                    // becomes 1 and the note stays selected, while 1 becomes 0 and the second
                    // check below deselects it and drops it from the map.
                    if (v.isSelected())
                    {
                        if (itemModel.num.compareTo(BigDecimal.ZERO) > 0)
                        {
                            itemModel.num = itemModel.num.subtract(BigDecimal.ONE);
                            itemModel.selected = true;
                            itemModel.calcTotal();
                            selectedNotes.put(itemModel.id, itemModel);
                        }
                        // Also catches a count that was already zero or negative before the tap,
                        // forcing it back to zero.
                        if (itemModel.num.compareTo(BigDecimal.ZERO) <= 0)
                        {
                            itemModel.num = BigDecimal.ZERO;
                            itemModel.selected = false;
                            selectedNotes.remove(itemModel.id);
                        }
                    }
                    else
                    {
                        // For an unselected note, a tap raises its count by one, e.g. 0 becomes 1,
                        // and the note is then selected and recorded in the map.
                        itemModel.num = itemModel.num.add(BigDecimal.ONE);
                        itemModel.calcTotal();
                        if (itemModel.num.compareTo(BigDecimal.ZERO) > 0)
                        {
                            selectedNotes.put(itemModel.id, itemModel);
                            itemModel.selected = true;
                        }
                        else
                        {
                            itemModel.selected = false;
                            selectedNotes.remove(itemModel.id);
                        }
                    }
                    if (listener != null)
                    {
                        listener.onNoteChanged(itemModel);
                    }
                    // Runs after the listener call, so the listener sees the updated model before
                    // the grid redraws from the same objects.
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}

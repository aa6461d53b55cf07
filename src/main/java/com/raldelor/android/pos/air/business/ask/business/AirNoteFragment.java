/*
 * Prepares NoteFragment data for one menu item before the base view is built: it copies the item's
 * already selected notes, builds a NoteSelector over that item and hands the groups and selection
 * to setData. setMenuItem and setNoteCallback must be called before onCreateView, as both are read
 * there.
 */
package com.raldelor.android.pos.air.business.ask.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.business.orderdishes.view.fragment.NoteFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.NoteCallback;
import unnamed.NoteSelector;

/**
 * 单个菜品的备注选择：备注从本机库按菜品载入，已选备注取自菜品的 menuBiz.selectNote
 */
public class AirNoteFragment extends NoteFragment {
    public static final String TAG = AirNoteFragment.class.getSimpleName();
    private MenuItem menuItem;
    private NoteCallback noteCallback;

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setNoteCallback(NoteCallback noteCallback) {
        this.noteCallback = noteCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<NoteItemModel> selected = new ArrayList<>();
        if (menuItem != null && menuItem.menuBiz != null && menuItem.menuBiz.selectNote != null) {
            // Copied into a new list, so menuBiz.selectNote itself is not the list handed on.
            selected.addAll(menuItem.menuBiz.selectNote);
        }
        // Without a menu item the selector gets null instead of a one-item list, and selecting
        // mode stays off.
        NoteSelector selector = new NoteSelector(menuItem == null ? null : Collections.singletonList(menuItem), selected, true);
        if (menuItem != null) {
            selector.setSelecting(true);
        }
        // The same selected list is passed for both selection arguments, and data is set before
        // the base class builds its view.
        setData(selector.noteGroups, selected, selected, noteCallback);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

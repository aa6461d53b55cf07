/*
 * Database model with id and name columns; toString returns only name, so textual rendering shows
 * the name.
 */
package com.raldelor.android.pos.component.localpush;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

public class SimpleData extends DBModel {


    @FieldBinding(label = "id")
    public String id = "";

    @FieldBinding(label = "name")
    public String name = "";

    public String toString() {
        return this.name;
    }
}

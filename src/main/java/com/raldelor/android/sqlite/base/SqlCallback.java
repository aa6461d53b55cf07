/*
 * Template for a database block: each default method delegates one step down the chain, so
 * overriding any one level takes over from run, and a block that overrides none returns null.
 */
package com.raldelor.android.sqlite.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * A block of work run against an open database by {@link SqlQueryExecutor}. Callers override one
 * of run / query / doInDatabase / doJob; the executor calls run, which hands on down the chain.
 */
public abstract class SqlCallback<T> {
    public T run(SQLiteDatabase db) {
        return query(db);
    }

    public T query(SQLiteDatabase db) {
        return doInDatabase(db);
    }

    public T doInDatabase(SQLiteDatabase db) {
        return doJob(db);
    }

    public T doJob(SQLiteDatabase db) {
        return null;
    }
}

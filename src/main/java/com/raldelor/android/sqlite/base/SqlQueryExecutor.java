/*
 * Keeps process-wide registries of database files and hands out one executor per resolved file
 * name. Names pass through resolve, which maps empty names to DEFAULT_DB and aliases to real
 * files. A file registered by createDatabase is opened by its SQLiteOpenHelper; any other file is
 * opened directly and given its model tables. Each executor opens the database on every call and
 * serializes execute and executeTransaction blocks on itself, while query runs without that lock.
 * The registries are static maps touched by the class's synchronized methods.
 */
package com.raldelor.android.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldelor.android.pos.base.DbMigrations;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's SQLite databases by file name and runs {@link SqlCallback} blocks on them.
 * Writes on one database are serialized through its executor.
 */
public class SqlQueryExecutor {
    /** Name used by {@link #getInstance()}: the database the business code writes its shop data to. */
    public static final String DEFAULT_DB = "posclientdb.sqlite";

    /**
     * The business-center database name posclientdb.sqlite holds the same tables as the client
     * database; on this single device both names open the one client file made by ClientDbInit.
     */
    private static final Map<String, String> ALIASES = new HashMap<>();
    /**
     * Open helpers keyed by the name exactly as passed to createDatabase, while getDatabase looks
     * them up by the resolved file name.
     */
    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<>();
    private static final Map<String, Object> KEYS = new HashMap<>();
    private static final Map<String, SqlQueryExecutor> EXECUTORS = new HashMap<>();
    /**
     * Files opened without a helper, kept for reuse and reopened if found closed.
     */
    private static final Map<String, SQLiteDatabase> UNMANAGED = new HashMap<>();
    /**
     * Application context captured by createDatabase; until it is set, unregistered files cannot
     * be opened.
     */
    private static Context appContext;

    static {
        ALIASES.put(DEFAULT_DB, "mwclient.sqlite");
    }

    private final String dbName;

    private SqlQueryExecutor(String dbName) {
        this.dbName = dbName;
    }

    private static String resolve(String name) {
        // Null or empty names fall back to DEFAULT_DB, which is then aliased, so getInstance(null)
        // works on mwclient.sqlite.
        if (name == null || name.isEmpty()) {
            name = DEFAULT_DB;
        }
        String alias = ALIASES.get(name);
        return alias == null ? name : alias;
    }

    /**
     * Registers a database file; its schema is built or upgraded by the callback on first open.
     *
     * @param key the caller's key for this database (kept with the file name)
     */
    public static synchronized void createDatabase(Context context, Object key, final String name, int version, final DatabaseCallback callback) {
        // Holding the application context rather than the caller's keeps this static field from
        // referencing a short-lived component; a context whose application context is null is kept
        // as it is.
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        KEYS.put(name, key);
        // Registering the same name again only replaces its key; the first helper, with its
        // version and callback, stays in use.
        if (HELPERS.containsKey(name)) {
            return;
        }
        // The helper opens nothing yet: onCreate or onUpgrade runs on the first
        // getWritableDatabase, which is the first getDatabase for this file.
        HELPERS.put(name, new SQLiteOpenHelper(appContext, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (callback != null) {
                    callback.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (callback != null) {
                    callback.onUpgrade(db, oldVersion, newVersion);
                }
            }
        });
    }

    /**
     * Registers (if needed) and opens the named database at the given version, so its file is
     * created or upgraded now.
     */
    public static void execute(Context context, String name, int version, DatabaseCallback callback) {
        // The name doubles as the key, and getDatabase forces the open, so schema creation or
        // upgrade happens during this call rather than at the first query.
        createDatabase(context, name, name, version, callback);
        getDatabase(name);
    }

    /**
     * Returns the open writable database of that name, or null when it cannot be opened. A file
     * that no opener registered (e.g. mwnetorder.sqlite) is opened as it is and gets the tables of
     * the models whose @TypeLabel alias names it.
     */
    public static synchronized SQLiteDatabase getDatabase(String name) {
        String file = resolve(name);
        try {
            SQLiteOpenHelper helper = HELPERS.get(file);
            if (helper != null) {
                // After the first open, getWritableDatabase returns the helper's cached instance;
                // create or upgrade runs only on that first open.
                return helper.getWritableDatabase();
            }
            SQLiteDatabase db = UNMANAGED.get(file);
            // A missing or closed handle is reopened; without an application context, the cached
            // value, possibly null, is returned.
            if ((db == null || !db.isOpen()) && appContext != null) {
                db = appContext.openOrCreateDatabase(file, Context.MODE_PRIVATE, null);
                // Runs each time the file is opened or reopened, before the handle is cached and
                // handed to any block.
                DbMigrations.createTablesFor(file, db);
                UNMANAGED.put(file, db);
            }
            return db;
        } catch (Exception e) {
            // Any open failure is printed and reported as null, which execute, executeTransaction
            // and query turn into a null result.
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized SqlQueryExecutor getInstance(String name) {
        String file = resolve(name);
        // One executor per resolved file: getInstance("posclientdb.sqlite") and
        // getInstance("mwclient.sqlite") return the same object, so their writes share one lock.
        SqlQueryExecutor executor = EXECUTORS.get(file);
        if (executor == null) {
            executor = new SqlQueryExecutor(file);
            EXECUTORS.put(file, executor);
        }
        return executor;
    }

    public static SqlQueryExecutor getInstance() {
        return getInstance(DEFAULT_DB);
    }

    public static SqlQueryExecutor instance() {
        return getInstance(DEFAULT_DB);
    }

    public static SqlQueryExecutor forDatabase(String name) {
        return getInstance(name);
    }

    public static SqlQueryExecutor open(String name) {
        return getInstance(name);
    }

    public SQLiteDatabase database() {
        // Looked up on every call rather than stored, so a file registered or reopened later is
        // picked up.
        return getDatabase(dbName);
    }

    /** Runs the block as a write; returns null when the database cannot be opened. */
    public <T> T execute(SqlCallback<T> callback) {
        // Opening happens outside the lock; only the block itself is serialized.
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        // Locking on the executor serializes blocks for one file across threads; an exception
        // thrown by the block reaches the caller.
        synchronized (this) {
            return callback.run(db);
        }
    }

    /** Runs the block inside one transaction, rolled back if the block throws. */
    public <T> T executeTransaction(SqlCallback<T> callback) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        synchronized (this) {
            // If run throws, setTransactionSuccessful is skipped, and endTransaction rolls
            // everything back before the exception propagates.
            db.beginTransaction();
            try {
                T result = callback.run(db);
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Runs a read; the result type is the one the caller expects. */
    @SuppressWarnings("unchecked")
    public <T> T query(SqlCallback callback) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        // Reads take no lock and are cast unchecked to whatever type the caller assigns, so a
        // mismatched type fails where the caller uses the result, not here.
        return (T) callback.run(db);
    }
}

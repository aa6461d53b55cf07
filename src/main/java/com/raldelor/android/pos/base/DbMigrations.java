/*
 * Creates and upgrades the SQLite tables for the client database and for the other database files.
 * createTables goes through MODELS, skipping any model whose @TypeLabel alias names another file,
 * and lets DBModel.createTable make or widen each table; it then runs the fixed PLAIN_TABLES
 * statements, and with dropExisting it drops each table first. createTablesFor builds one named
 * file from the models with that alias plus the matching OTHER_DB_TABLES rows, and never drops
 * anything. The migrateTo steps only log, so an upgrade takes effect through the createTables run
 * that follows them.
 */
package com.raldelor.android.pos.base;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.LogHelper;
import unnamed.TypeLabel;

/**
 * Schema of the client database: one table per @TypeLabel model (columns from its @FieldBinding
 * fields, required ones as primary key) plus the tables that the code reads or writes with plain
 * SQL only. createTables makes what is missing and adds missing columns, so it also finishes every
 * upgrade.
 */
public class DbMigrations {

    /** Full row models come before the partial views of the same table, so they set the key. */
    static final Class<?>[] MODELS = {
            com.raldelor.android.pos.db.business.AskDBModel.class,
            com.raldelor.android.pos.db.business.BillSourceDBModel.class,
            com.raldelor.android.pos.db.business.CreditaccountDBModel.class,
            com.raldelor.android.pos.db.business.DailyReportDBModel.class,
            com.raldelor.android.pos.db.business.DeptDBModel.class,
            com.raldelor.android.pos.db.business.DiscountDBModel.class,
            com.raldelor.android.pos.db.business.ExpclsDBModel.class,
            com.raldelor.android.pos.db.business.HostDBModel.class,
            com.raldelor.android.pos.db.business.HostexternalDBModel.class,
            com.raldelor.android.pos.db.business.MSectionDBModel.class,
            com.raldelor.android.pos.db.business.MareaDBModel.class,
            com.raldelor.android.pos.db.business.MenuIngredGPRelDBModel.class,
            com.raldelor.android.pos.db.business.MenuItemUnitDBModel.class,
            com.raldelor.android.pos.db.business.MenuclsDBModel.class,
            com.raldelor.android.pos.db.business.MenuitemDBModel.class,
            com.raldelor.android.pos.db.business.MenuitemsetsideDBModel.class,
            com.raldelor.android.pos.db.business.MenuitemsetsidedtlDBModel.class,
            com.raldelor.android.pos.db.business.MessageDBModel.class,
            com.raldelor.android.pos.db.business.MtableDBModel.class,
            com.raldelor.android.pos.db.business.NoticeDBModel.class,
            com.raldelor.android.pos.db.business.OpenParamDBModel.class,
            com.raldelor.android.pos.db.business.ParamvalueDBModel.class,
            com.raldelor.android.pos.db.business.PaymentDBModel.class,
            com.raldelor.android.pos.db.business.RevenuetypeDBModel.class,
            com.raldelor.android.pos.db.business.SellDBModel.class,
            com.raldelor.android.pos.db.business.SellOrderDBModel.class,
            com.raldelor.android.pos.db.business.SellOrderItemDBModel.class,
            com.raldelor.android.pos.db.business.SellcheckDBModel.class,
            com.raldelor.android.pos.db.business.SellreceiveDBModel.class,
            com.raldelor.android.pos.db.business.ShiftDBModel.class,
            com.raldelor.android.pos.db.business.ShopDBModel.class,
            com.raldelor.android.pos.db.business.UserDBModel.class,
            com.raldelor.android.pos.db.business.WechatOrderDBModel.class,
            com.raldelor.android.pos.db.business.WechatOrderItemDBModel.class,
            com.raldelor.android.pos.db.business.WechatPayDetailDBModel.class,
            com.raldelor.android.posmodel.print.PrintTaskDBModel.class,
            com.raldelor.android.posmodel.print.PrinterDBModel.class,
            com.raldelor.android.pos.component.datasync.net.model.TempAppOrder.class,
            com.raldelor.android.pos.component.iocache.CacheModel.class,
            com.raldelor.android.pos.connect.business.order.model.SellOutModel.class,
            com.raldelor.android.pos.db.business.JobBean.class,
            com.raldelor.android.pos.db.business.MenuEffectiveInfo.class,
            com.raldelor.android.pos.db.business.bind.HostStatusModel.class,
            com.raldelor.android.pos.db.business.message.MessageFastFoodBean.class,
            com.raldelor.android.pos.db.business.order.FastFoodOrderBizDBModel.class,
            com.raldelor.android.pos.db.business.table.TableBizModel.class,
            com.raldelor.android.pos.connect.business.order.model.SellOutViewModel.class
    };

    /** Tables that no model describes; columns as the SQL of the code names them. */
    static final String[] PLAIN_TABLES = {
            "CREATE TABLE IF NOT EXISTS order_pay_cache (order_id TEXT PRIMARY KEY, value TEXT, business_date TEXT, locked INTEGER DEFAULT 0, payed INTEGER DEFAULT 0, shiftid TEXT, waiterid TEXT, waiterName TEXT, totalCalcPaied TEXT, printbill INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS order_cache (order_id TEXT PRIMARY KEY, value TEXT, table_id TEXT, order_status INTEGER DEFAULT 0, business_date TEXT, anti_pay_count INTEGER DEFAULT 0, print_bill INTEGER DEFAULT 0, print_pre INTEGER DEFAULT 0, fisellType INTEGER DEFAULT 0, thirdOrderId TEXT)",
            "CREATE TABLE IF NOT EXISTS tbpaymenttype (fsPaymentTypeId TEXT PRIMARY KEY, fsPaymentTypeName TEXT, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT, fsUpdateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS tbmenuitemmuldept (fiItemCd INTEGER, fsMareaId TEXT, fsDeptId TEXT, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT, PRIMARY KEY (fiItemCd, fsMareaId))",
            "CREATE TABLE IF NOT EXISTS tbmenuitemvipprice (fiItemCd INTEGER, fiOrderUintCd INTEGER, fiVIPType INTEGER, fdVIPPrice NUMERIC, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT, PRIMARY KEY (fiItemCd, fiOrderUintCd, fiVIPType))",
            "CREATE TABLE IF NOT EXISTS tbaskgp (fsAskGpId TEXT PRIMARY KEY, fsAskGpName TEXT, fiIsShow INTEGER DEFAULT 0, fiSortOrder INTEGER DEFAULT 0, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT)",
            "CREATE TABLE IF NOT EXISTS tbmenuitemaskgp (fiItemCd INTEGER, fsAskGpId TEXT, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT, PRIMARY KEY (fiItemCd, fsAskGpId))",
            "CREATE TABLE IF NOT EXISTS tbbargain (fsBargainId TEXT PRIMARY KEY, fsBargainName TEXT, fiBargainCls INTEGER, fsMSectionIdList TEXT, fiPlanType INTEGER, fsPlanTypeValue TEXT, fsBeginTime TEXT, fsEndTime TEXT, fscustomstarttime TEXT, fscustomendtime TEXT, fiStatus INTEGER DEFAULT 1, fsShopGUID TEXT)",
            "CREATE TABLE IF NOT EXISTS tbbargainitem (fsBargainId TEXT, fiItemCd INTEGER, fiOrderUintCd INTEGER, fdBargainPrice NUMERIC, fiStatus INTEGER DEFAULT 1, PRIMARY KEY (fsBargainId, fiItemCd, fiOrderUintCd))",
            "CREATE TABLE IF NOT EXISTS tbcutmoney (fsBargainId TEXT, fdFullmoney NUMERIC, fdCutmoney NUMERIC, fiDiscountRate INTEGER, fsPaymentId TEXT, fifullcuttype INTEGER, fiStatus INTEGER DEFAULT 1)",
            "CREATE TABLE IF NOT EXISTS tbuserrole (fsUserId TEXT, fsRoleId TEXT, fiStatus INTEGER DEFAULT 1, PRIMARY KEY (fsUserId, fsRoleId))",
            "CREATE TABLE IF NOT EXISTS tbauthoritydtl (fsRoleId TEXT, fsProgId TEXT, fsProgDtlId TEXT, fiUsable INTEGER DEFAULT 0, fiStatus INTEGER DEFAULT 1, PRIMARY KEY (fsRoleId, fsProgId, fsProgDtlId))",
            "CREATE TABLE IF NOT EXISTS tbshopservice (fiServiceId INTEGER PRIMARY KEY, fiStatus INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS meta (key INTEGER PRIMARY KEY, value TEXT)"
    };

    /** Tables of files other than the client database: file name, create statement. */
    static final String[][] OTHER_DB_TABLES = {
            {"mwnetorder.sqlite", "CREATE TABLE IF NOT EXISTS tempapporderdetails (orderId INTEGER, itemName TEXT, itemNum NUMERIC, totalItemPrice NUMERIC, type TEXT)"}
    };

    /**
     * Makes every missing table of the client database and adds missing columns.
     *
     * @param dropExisting drop each table first, so it is built empty from the models
     */
    public static void createTables(boolean dropExisting, SQLiteDatabase db) {
        // Records table names already dropped in this call. A full model and its partial views
        // share one table, and dropping again when the second model comes up would wipe the table
        // the first one has just created.
        Set<String> dropped = new HashSet<>();
        for (Class<?> model : MODELS) {
            // A non-empty alias means the model belongs to another database file, which
            // createTablesFor builds, so the client database never gets that table.
            if (!TextUtils.isEmpty(alias(model))) {
                continue;
            }
            // Set.add returns false for a name already seen, so each table is dropped at most
            // once, before its first model creates it. E.g. with two models on one table, the
            // first drops and creates it and the second only reaches createTable.
            if (dropExisting && dropped.add(DBModel.getTableName(model))) {
                db.execSQL("DROP TABLE IF EXISTS " + DBModel.getTableName(model));
            }
            // Runs whether or not anything was dropped; as the class rule says, it makes a missing
            // table and adds missing columns, which is how an old table reaches the current column
            // set.
            DBModel.createTable(db, model);
        }
        // Plain tables come after the model tables and are not compared with any model's table
        // name.
        for (String sql : PLAIN_TABLES) {
            if (dropExisting) {
                // The table name is taken as the sixth space-separated word, so every statement
                // must begin with exactly "CREATE TABLE IF NOT EXISTS " and single spaces. E.g.
                // the first statement splits into CREATE, TABLE, IF, NOT, EXISTS, order_pay_cache,
                // and index 5 gives order_pay_cache.
                db.execSQL("DROP TABLE IF EXISTS " + sql.split(" ")[5]);
            }
            // IF NOT EXISTS makes this do nothing for a table that is already there; unlike the
            // model tables, no columns are added to an existing plain table.
            db.execSQL(sql);
        }
    }

    /** Makes the tables of the models whose @TypeLabel alias names this file. */
    public static void createTablesFor(String dbName, SQLiteDatabase db) {
        // Only models whose alias equals dbName exactly take part; all others belong to the client
        // database or to another file.
        for (Class<?> model : MODELS) {
            if (TextUtils.equals(alias(model), dbName)) {
                DBModel.createTable(db, model);
            }
        }
        // Each row is a file name and its create statement; every row whose file name matches runs
        // its statement, which is IF NOT EXISTS and so can run again without harm.
        for (String[] table : OTHER_DB_TABLES) {
            if (TextUtils.equals(table[0], dbName)) {
                db.execSQL(table[1]);
            }
        }
    }

    private static String alias(Class<?> model) {
        TypeLabel label = model.getAnnotation(TypeLabel.class);
        return label == null ? "" : label.alias();
    }

    /**
     * The column changes of the old steps are covered by createTables, which ClientDbInit runs
     * after the steps and which brings every table to the models' columns; a step logs its version.
     */
    private static void migrate(int version, SQLiteDatabase db) {
        // The only call a step makes: it logs under code 3200 the step number and the path of the
        // database file it was given.
        LogHelper.logSimple("3200", "DbMigrations step " + version + " on " + db.getPath());
    }

    /**
     * Unlike the later steps, this one takes the database first and the flag second, so callers
     * must pass the arguments in that order.
     */
    public static void migrateTo30(SQLiteDatabase db, boolean dropExisting) {
        migrate(30, db);
    }

    public static void migrateTo31(boolean dropExisting, SQLiteDatabase db) {
        migrate(31, db);
    }

    public static void migrateTo32(boolean dropExisting, SQLiteDatabase db) {
        migrate(32, db);
    }

    public static void migrateTo33(boolean dropExisting, SQLiteDatabase db) {
        migrate(33, db);
    }

    public static void migrateTo34(boolean dropExisting, SQLiteDatabase db) {
        migrate(34, db);
    }

    public static void migrateTo36(boolean dropExisting, SQLiteDatabase db) {
        migrate(36, db);
    }

    public static void migrateTo37(boolean dropExisting, SQLiteDatabase db) {
        migrate(37, db);
    }

    public static void migrateTo38(boolean dropExisting, SQLiteDatabase db) {
        migrate(38, db);
    }

    public static void migrateTo39(boolean dropExisting, SQLiteDatabase db) {
        migrate(39, db);
    }

    public static void migrateTo40(boolean dropExisting, SQLiteDatabase db) {
        migrate(40, db);
    }

    public static void migrateTo41(boolean dropExisting, SQLiteDatabase db) {
        migrate(41, db);
    }

    public static void migrateTo42(boolean dropExisting, SQLiteDatabase db) {
        migrate(42, db);
    }

    public static void migrateTo43(boolean dropExisting, SQLiteDatabase db) {
        migrate(43, db);
    }
}

/*
 * Keeps code tables (lists of code lookup entries grouped by table name) in the database through
 * CodeLookupEntryDao, running each read or write inside a Transaction. init must be called once
 * before getInstance is used. Input arrives as a map from table name to a list of maps from code
 * to entry, and each entry's position in that list becomes its order. set empties the store and
 * then inserts fresh entries, while add and addAll upsert into the existing data.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeLookupCollection {
    private static CodeLookupCollection instance;
    private static final String CODE_TABLE_COLLECTION = "codeTableCollection";
    private static final String TABLE_NAMES = "tableNames";

    private static final String CODE_TABLE = "code_table_";

    public static final String TAG = "CodeLookupCollection";

    public static final String TABLE_REPORT_TYPE = "DMReportType";
    public static final String TABLE_REPORT_STATUS = "DMReportStatus";
    public static final String TABLE_CASE_TYPE = "DMCaseType";
    public static final String TABLE_CASE_STATUS = "DMCaseStatus";
    public static final String TABLE_APPLICATION_TYPE = "DMApplicationType";
    public static final String TABLE_APPLICATION_STATUS = "DMApplicationStatus";
    public static final String TABLE_FORM_TYPE = "DMFormType";
    public static final String TABLE_FORM_STATUS = "DMFormStatus";

    private Context context;

    /**
     * Each call replaces any earlier instance with a new one bound to the given context.
     */
    public static void init(Context context) {
        instance = new CodeLookupCollection(context);
    }

    public static CodeLookupCollection getInstance() {

        // Fails with a RuntimeException when init has not been called yet.
        if (instance == null) {
            throw new RuntimeException("CodeLookupCollection accessed before init called.");
        }

        return instance;
    }

    public CodeLookupCollection(Context context) {
        this.context = context;
    }

    public List<CodeLookupEntry> getTable(final String codeTable) {
        return Transaction.get(new Transaction.Getter<List<CodeLookupEntry>>() {
            @Override
            public List<CodeLookupEntry> get() throws Exception {
                return CodeLookupEntryDao.getInstance().listByName(codeTable);
            }
        });
    }

    /**
     * Runs the three-argument add with insert false inside a transaction, so existing entries are
     * upserted.
     */
    public void add(final String tableName, final List<HashMap<String, CodeLookupEntry>> data) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                add(tableName, data, false);
            }
        });
    }

    /**
     * Mutates the passed entries in place. For example, with data [{A: e1, B: e2}, {C: e3}], e1
     * and e2 get order 0 and e3 gets order 1, each entry takes its map key as code, and all get
     * tableName as collection. Null data returns without writing anything.
     */
    public void add(final String tableName, final List<HashMap<String, CodeLookupEntry>> data, boolean insert) throws SQLException {
        if (data == null) {
            return;
        }

        CodeLookupEntryDao dao = CodeLookupEntryDao.getInstance();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            for (Map.Entry<String, CodeLookupEntry> entry : data.get(i).entrySet()) {
                CodeLookupEntry value = entry.getValue();
                value.setCollection(tableName);
                value.setCode(entry.getKey());
                value.setOrder(i);
                if (insert) {
                    dao.insert(value);
                } else {
                    dao.upsert(value);
                }
            }
        }
    }

    public CodeLookupEntry get(final String table, final String code) {
        return get(table, code, false);
    }

    /**
     * When the read throws SQLException, a warning is logged. Null is returned if returnNull is
     * set; otherwise a new entry is returned with value table:code, for example DMCaseType:X.
     */
    public CodeLookupEntry get(final String table, final String code, boolean returnNull) {
        return Transaction.get(new Transaction.Getter<CodeLookupEntry>() {
            @Override
            public CodeLookupEntry get() throws Exception {
                try {
                    return CodeLookupEntryDao.getInstance().readExactlyOneByNameAndCode(table, code);
                } catch (SQLException e) {
                    LogUtil.warn(TAG, "Missing description for codetable code", e);
                    if (returnNull) {
                        return null;
                    }

                    CodeLookupEntry unknown = new CodeLookupEntry();
                    unknown.setValue(table + ":" + code);
                    return unknown;
                }
            }
        });
    }

    /**
     * Writes every table within one transaction; a null map does nothing.
     */
    public void addAll(final HashMap<String, List<HashMap<String, CodeLookupEntry>>> tables, final boolean insert) {
        if (tables != null) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    for (Map.Entry<String, List<HashMap<String, CodeLookupEntry>>> entry : tables.entrySet()) {
                        add(entry.getKey(), entry.getValue(), insert);
                    }
                }
            });
        }
    }

    public void addAll(final HashMap<String, List<HashMap<String, CodeLookupEntry>>> tables) {
        addAll(tables, false);
    }

    /**
     * Clearing and inserting run as two separate transactions. Plain inserts are used because the
     * store has just been emptied.
     */
    public void set(final HashMap<String, List<HashMap<String, CodeLookupEntry>>> tables) {
        clearData();
        addAll(tables, true);
    }

    /**
     * Deletes entries from every table, not just from one collection.
     */
    public void clearData() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                CodeLookupEntryDao dao = CodeLookupEntryDao.getInstance();
                if (dao != null) {
                    dao.deleteAll();
                }
            }
        });
    }
}

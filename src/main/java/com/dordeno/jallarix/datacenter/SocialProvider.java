package com.dordeno.jallarix.datacenter;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class SocialProvider extends ContentProvider
{
    /**
     * These are ranges for table ids; any id used must be unique in mTableMap, because it is also
     * the UriMatcher match code.
     */
    public static final int BASE_TABLE_IDX_START = 1;
    public static final int BASE_TABLE_IDX_END = 1000;
    public static final int COMMON_TABLE_IDX_START = 1001;
    public static final int COMMON_TABLE_IDX_END = 2000;
    public static final int PRODUCT_TABLE_IDX_START = 2001;
    public static final int PRODUCT_TABLE_IDX_END = 3000;
    public static final int APP_TABLE_IDX_START = 3001;
    public static final int APP_TABLE_IDX_END = 4000;
    /**
     * Id of the reserved entry that update treats as a request to close every helper;
     * closeAllHelpers leaves it out of its loop.
     */
    public static final int INNER_DB_CLOSE_ID = 2147418113;
    public static final String INNER_DB_CLOSE_NAME = "INNER__DB__CLOSE";
    /**
     * Kept in insertion order; filled in onCreate before the matcher is built, then read by the
     * matcher, getTableName and closeAllHelpers.
     */
    protected final HashMap<Integer, String> mTableMap = new LinkedHashMap<Integer, String>();
    /**
     * Serializes the transactions opened by applyBatchInTransaction and bulkInsert.
     */
    protected final Object mDBTransactionSync = new Object();


    /**
     * -1 equals UriMatcher.NO_MATCH, so the root uri and any unregistered path match nothing.
     */
    private final UriMatcher uriMatcher = new UriMatcher(-1);

    public SocialProvider()
    {
    }

    public boolean onCreate()
    {
        // The close entry goes in before the subclass tables, so a subclass that registers the
        // same id replaces it.
        mTableMap.put(Integer.valueOf(INNER_DB_CLOSE_ID), INNER_DB_CLOSE_NAME);
        onRegisterTable(mTableMap);
        // Must run after onRegisterTable, since the matcher only learns the entries in the map at
        // this moment.
        addUrisToMatcher();
        return true;
    }

    public abstract void onRegisterTable(HashMap<Integer, String> hashmap);

    protected String getAuthority()
    {
        return getAuthority(getContext(), getClass());
    }

    public static String getAuthority(Context context, Class<?> class1)
    {
        // For example, package a.b and class MyProvider give the authority a.b.MyProvider.
        return (new StringBuilder(String.valueOf(context.getPackageName()))).append(".").append(class1.getSimpleName()).toString();
    }

    private void addUrisToMatcher()
    {
        Map.Entry entry;
        Iterator iterator;
        String s;
        // Each table name is added as a path under the authority, with its map key as the match
        // code.
        for (iterator = mTableMap.entrySet().iterator(), s = getAuthority(); iterator.hasNext(); uriMatcher.addURI(s, (String)entry.getValue(), ((Integer)entry.getKey()).intValue()))
        {
            entry = (Map.Entry)iterator.next();
        }

    }

    // Returns the registered table name that the uri refers to, or null if the uri matches no table.
    private String getTableName(Uri uri)
    {
        // Returns the registered id, or -1 when nothing matches.
        int i = uriMatcher.match(uri);
        if (i == UriMatcher.NO_MATCH)
        {
            return null;
        }
        return mTableMap.get(Integer.valueOf(i));
    }

    protected abstract String getDatabasePathName();

    public abstract SocialDBHelper getSocialDBHelper(Context context, Uri uri);

    public abstract boolean closeSocialDBHelper(Context context, Uri uri);

    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
        Cursor cursor = null;
        SocialDBHelper socialdbhelper;
        String s2;
        synchronized (this)
        {
            // Only the helper lookup holds the provider's lock; the table lookup and the query run
            // outside it.
            socialdbhelper = getSocialDBHelper(getContext(), uri);
        }
        s2 = getTableName(uri);
        // An unknown uri returns null before any database is opened.
        if (s2 == null) {
            return cursor;
        }

        if (socialdbhelper == null) {
            return null;
        }
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        sqlitequerybuilder.setTables(s2);
        try
        {
            SQLiteDatabase sqlitedatabase = socialdbhelper.getReadableDatabase();
            // A database that could not be opened, or is already closed, gives null instead of a
            // cursor.
            if (sqlitedatabase == null || !sqlitedatabase.isOpen()) {
                return null;
            }
            cursor = sqlitequerybuilder.query(sqlitedatabase, as, s, as1, null, null, s1);
            if (cursor != null) {
                // Registering the uri lets the cursor refresh when insert, update, delete or a
                // batch calls notifyChange on it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        }
        catch (Throwable throwable)
        {
            // Failures are printed; the caller gets the cursor if it was already created,
            // otherwise null.
            throwable.printStackTrace();
        }
        return cursor;
    }

    public String getType(Uri uri)
    {
        // For example, authority a.b.MyProvider and path /users give
        // vnd.android.cursor.dir/a.b.MyProvider/users; every uri is reported as a directory type.
        return String.format(Locale.US, "vnd.android.cursor.dir/%s%s", new Object[] {
                getAuthority(), uri.getPath()
        });
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        Uri data = null;
        SocialDBHelper socialdbhelper;
        String s;
        synchronized (this)
        {
            socialdbhelper = getSocialDBHelper(getContext(), uri);
        }
        s = getTableName(uri);
        if (s == null) {
            return data;
        }
        long id = -1;
        if (socialdbhelper != null)
        {
            try
            {
                SQLiteDatabase sqlitedatabase;
                sqlitedatabase = socialdbhelper.getWritableDatabase();
                // CONFLICT_REPLACE makes a row that clashes on a unique key replace the old row
                // instead of failing.
                id = (sqlitedatabase == null || !(sqlitedatabase instanceof SQLiteDatabase)) ? sqlitedatabase.insertWithOnConflict(s, null, contentvalues, SQLiteDatabase.CONFLICT_REPLACE) : NBSSQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) sqlitedatabase, s, null, contentvalues, SQLiteDatabase.CONFLICT_REPLACE);

                // A negative id means no row was written, so null is returned and no one is
                // notified.
                if (id >= 0) {
                    // The returned uri is the table uri with the row id appended, for example
                    // .../users/42, and observers are notified on that row uri.
                    data = ContentUris.withAppendedId(uri, id);
                    try
                    {
                        getContext().getContentResolver().notifyChange(data, null);
                    }
                    catch (Throwable throwable)
                    {
                        // a failed notification still returns the inserted row's uri
                    }
                }
            }
            catch (Throwable throwable)
            {
                // insert failures are reported as a null uri
            }
        }
        return data;
    }

    public int delete(Uri uri, String s, String as[])
    {
        String s1;
        SocialDBHelper socialdbhelper;
        int i = 0;
        synchronized (this)
        {
            socialdbhelper = getSocialDBHelper(getContext(), uri);
        }
        s1 = getTableName(uri);
        if (s1 == null) {
            return 0;
        }


        if (socialdbhelper != null)
        {
            try
            {
                SQLiteDatabase sqlitedatabase;
                sqlitedatabase = socialdbhelper.getWritableDatabase();
                i = (sqlitedatabase == null || !(sqlitedatabase instanceof SQLiteDatabase)) ? sqlitedatabase.delete(s1, s, as) : NBSSQLiteInstrumentation.delete((SQLiteDatabase) sqlitedatabase, s1, s, as);
                // Observers are notified only when at least one row was removed.
                if ( i > 0)
                {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return i;
    }

    // Closes the helpers of all registered tables and returns how many were closed.
    private int closeAllHelpers()
    {
        int i = 0;
        // A copy is taken so that removing the close id leaves the map's own key set untouched.
        Set<Integer> set = new HashSet<Integer>(mTableMap.keySet());
        set.remove(Integer.valueOf(INNER_DB_CLOSE_ID));
        Uri uri = Uri.parse((new StringBuilder("content://")).append(getAuthority()).toString());
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext())
        {
            String s = mTableMap.get(iterator.next());
            // Builds the same uri shape the matcher knows, so the subclass receives the uri it
            // would see in a normal call.
            Uri uri1 = Uri.withAppendedPath(uri, s.toString());
            synchronized (this)
            {
                // Counts only the helpers for which the subclass reports a close.
                if (closeSocialDBHelper(getContext(), uri1))
                {
                    i++;
                }
            }
        }
        return i;
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        int i = 0;
        SocialDBHelper socialdbhelper;
        String s1;
        // Checked first because the close name is also a registered path; otherwise the update
        // would run against a table of that name. Values and selection are ignored here, and the
        // result is the number of helpers closed.
        if (uriMatcher.match(uri) == INNER_DB_CLOSE_ID)
        {
            i = closeAllHelpers();
        } else {
            s1 = getTableName(uri);
            if (s1 == null) {
                return i;
            }
            synchronized (this)
            {
                socialdbhelper = getSocialDBHelper(getContext(), uri);
            }

            if (socialdbhelper != null)
            {
                try
                {
                    SQLiteDatabase sqlitedatabase;
                    sqlitedatabase = socialdbhelper.getWritableDatabase();
                    i = (sqlitedatabase == null || !(sqlitedatabase instanceof SQLiteDatabase)) ? sqlitedatabase.update(s1, contentvalues, s, as) : NBSSQLiteInstrumentation.update((SQLiteDatabase) sqlitedatabase, s1, contentvalues, s, as);
                    // Observers are notified only when rows changed.
                    if (i > 0)
                    {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            } else {
                i = 0;
            }
        }

        return i;
    }

    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> arraylist)
            throws OperationApplicationException
    {
        ContentProviderResult acontentproviderresult[];
        // A null or empty batch returns null, not an empty array.
        if ( arraylist==null || arraylist.isEmpty() ) {
            return null;
        }
        if ( arraylist.size()>=5 )
        {
            // large batches run in one transaction as well, with one result per operation
            acontentproviderresult = applyBatchInTransaction(arraylist);
        } else {
            acontentproviderresult = applyBatchInTransaction(arraylist);
        }
        return acontentproviderresult;
    }

    final ContentProviderResult[] applyBatchInTransaction(ArrayList<ContentProviderOperation> arraylist)
            throws OperationApplicationException
    {
        ContentProviderResult acontentproviderresult[] = null;
        Uri uri;
        SocialDBHelper socialdbhelper;
        if ( arraylist==null || arraylist.isEmpty() ) {
            return null;
        }
        // The helper and the notified uri are both taken from the first operation only.
        uri = arraylist.get(0).getUri();
        socialdbhelper = getSocialDBHelper(getContext(), uri);
        if ( socialdbhelper==null ) {
            return null;
        }
        try
        {
            SQLiteDatabase sqlitedatabase = socialdbhelper.getWritableDatabase();
            if ( sqlitedatabase!=null )
            {
                // Only one transaction opened here or in bulkInsert runs at a time in this
                // provider instance.
                synchronized ( mDBTransactionSync )
                {
                    sqlitedatabase.beginTransaction();
                    try
                    {
                        // super.applyBatch runs each operation through this provider's insert,
                        // update or delete while the transaction is open.
                        acontentproviderresult = super.applyBatch(arraylist);
                        sqlitedatabase.setTransactionSuccessful();
                    }
                    catch (Throwable throwable)
                    {
                        throwable.printStackTrace();
                        // Ending without setTransactionSuccessful rolls the transaction back; an
                        // OperationApplicationException is rethrown, and any other failure returns
                        // whatever results were already set.
                        sqlitedatabase.endTransaction();
                        if (throwable instanceof OperationApplicationException)
                        {
                            throw (OperationApplicationException) throwable;
                        }
                        return acontentproviderresult;
                    }
                    sqlitedatabase.endTransaction();
                    // Observers are notified only after the transaction has committed.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        }
        catch (OperationApplicationException operationapplicationexception)
        {
            throw operationapplicationexception;
        }
        catch (Throwable throwable1)
        {
            throwable1.printStackTrace();
        }
        return acontentproviderresult;
    }

    public int bulkInsert(Uri uri, ContentValues acontentvalues[])
    {
        int i = 0;
        SQLiteDatabase sqlitedatabase;
        SocialDBHelper socialdbhelper;
        socialdbhelper = getSocialDBHelper(getContext(), uri);
        if (socialdbhelper == null) {
            return i;
        }
        try
        {
            sqlitedatabase = socialdbhelper.getWritableDatabase();
            if (sqlitedatabase == null) {
                return i;
            }
            synchronized (mDBTransactionSync)
            {
                sqlitedatabase.beginTransaction();
                int count = 0;
                try
                {
                    count = acontentvalues.length;
                    for (; i < count; i++)
                    {
                        // Each row goes through insert, so it is matched to a table and written
                        // with replace-on-conflict just like a single insert, and insert catches
                        // its own failures.
                        insert(uri, acontentvalues[i]);
                    }
                    sqlitedatabase.setTransactionSuccessful();
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                    i = count;
                    sqlitedatabase.endTransaction();
                    return i;
                }
                // The count returned is the number of values passed in, not the rows written:
                // three values give 3 even if one insert returned no row.
                i = count;
                sqlitedatabase.endTransaction();
                // One notification on the table uri follows the commit, on top of the per-row ones
                // sent by insert.
                getContext().getContentResolver().notifyChange(uri, null);
                return i;
            }
        }
        catch (Throwable throwable1)
        {
            throwable1.printStackTrace();
        }
        return i;
    }

}

/*
 * Opens a SQLite database by name or path while keeping the working copy in the app's databases
 * folder. The constructor resolves the name to that folder, first copying an outside file there if
 * no copy exists yet. close copies the working file back to the outside path. Table creation and
 * upgrades do nothing here, and ExecSQL runs one statement and reports success as a boolean.
 */
package com.dordeno.jallarix.datacenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dordeno.jallarix.common.FileUtils;

import java.io.File;

public class SocialDBHelper extends SQLiteOpenHelper
{
    protected String mInputDB = null;
    protected Context mContext = null;

    public SocialDBHelper(Context context, String s, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory, int i)
    {
        // The resolved path is passed to the superclass, while the caller's original name or path
        // is kept for close.
        super(context, resolveDatabasePath(context, s), cursorfactory, i);
        mInputDB = s;
        mContext = context;
    }

    // Maps the given database file into the app's databases folder, copying it there if it lives elsewhere.
    private static synchronized String resolveDatabasePath(Context context, String s)
    {
        String s1;
        File file;
        String s2;
        s1 = null;
        try
        {
            // The app's data folder is taken as the parent of the cache dir; if that fails or is
            // empty, a path is built from the package name instead.
            file = context.getCacheDir();
            if (file != null)
            {
                s1 = file.getParent();
            }
        }
        catch (Throwable throwable) { }
        if (TextUtils.isEmpty(s1))
        {
            s1 = (new StringBuilder("/data/data/")).append(context.getPackageName()).toString();
        }
        file = new File(s);
        s2 = (new StringBuilder(String.valueOf(s1))).append(File.separator).append("databases").toString();
        FileUtils.createMultilevelDirectory(s2);
        // Only the file name is kept: an input of /sdcard/x/social.db resolves to <data
        // dir>/databases/social.db, and a bare social.db resolves to the same place with no copy.
        String s3 = (new StringBuilder(String.valueOf(s2))).append(File.separator).append(file.getName()).toString();
        // Copies only when the input is a path, no working copy exists yet and the two paths
        // differ, so opening never overwrites an existing working copy.
        if (s.contains(File.separator) && !FileUtils.isFileExisted(s3) &&
        !s3.equals(s))
        {
            FileUtils.copyFile(s, s3);
        }
        return s3;
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }

    public synchronized void close()
    {
        super.close();
        // A bare name has no outside file, so nothing is copied back.
        if (mInputDB.contains(File.separator))
        {
            String s = resolveDatabasePath(mContext, mInputDB);
            // Runs after super.close, copying the working database over the outside file on each
            // close.
            if (FileUtils.isFileExisted(s) && !s.equals(mInputDB))
            {
                FileUtils.copyFile(s, mInputDB);
            }
        }
    }

    protected boolean ExecSQL(SQLiteDatabase sqlitedatabase, String s)
    {
        Object obj;
        try
        {
            // The statement goes through the instrumentation wrapper; any exception is printed and
            // turned into false.
            if (sqlitedatabase instanceof SQLiteDatabase)
            {
                obj = (SQLiteDatabase) sqlitedatabase;
                NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase) (obj)), s);
            }
            else
            {
                sqlitedatabase.execSQL(s);
            }
            obj = null;
        }
        catch (Exception exception)
        {
            obj = exception;
            exception.printStackTrace();
        }
        // obj stays null only when execSQL returned normally.
        return obj == null;
    }
}

package com.dordeno.jallarix.baseservice;

import android.net.Uri;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table uris of the social providers. Each BaseProvider files its tables here when it is created,
 * so a uri carries the authority of the provider that holds the table.
 */
public class BaseProviderUtils {

    private static final Map<String, Uri> tableUris = new ConcurrentHashMap<String, Uri>();

    static void registerTables(String authority, Collection<String> tables) {
        for (String table : tables) {
            tableUris.put(table, Uri.parse("content://" + authority + "/" + table));
        }
    }

    /**
     * For example "Task" gives content://com.dordeno.camdy.ProductSocialProvider/Task. Null when no
     * provider holds the table.
     */
    public static Uri getTableUri(String table) {
        return table == null ? null : tableUris.get(table);
    }
}

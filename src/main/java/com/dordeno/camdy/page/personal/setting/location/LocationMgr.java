/*
 * Copies a SQLite database of provinces and cities out of the app's raw resources into its data
 * directory, then answers lookups between names, pinyin and codes. initDBData must run first: it
 * sets the static dbPath, and every lookup returns early with an empty or unchanged result while
 * dbPath is null. Each lookup opens the file afresh into the shared database field and closes it
 * when done. The province and city lists are single objects that are cleared and refilled on each
 * call, and locations travel as comma-joined "province,city" strings.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.AppPreferencesSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationMgr {

    /**
     * Preference key holding the schema version of the copied file; initDBData compares it with
     * DB_VERSION on every call.
     */
    private static final String DB_VERSION_KEY = "key_location_db_version";
    /**
     * Raising this makes initDBData delete any older copy so the bundled file is copied fresh: a
     * stored 2 against 3 triggers the delete, a stored 3 does not.
     */
    private static final int DB_VERSION = 3;
    private static LocationMgr instance = null;

    private static final int BUFFER_SIZE = 400000;
    private static final String DB_NAME = "location";
    private static final String PROVINCE_TABLE = "Province";
    private static final String CITY_TABLE = "City";

    public static LocationMgr getInstance() {
        if (null == instance) {
            instance = new LocationMgr();
        }
        return instance;
    }

    /**
     * Static, so it outlives any one instance; set from the first context passed to initDBData and
     * checked by every lookup before touching the file.
     */
    private static String dbPath = null;

    /**
     * Must run before any lookup. It first compares the stored version with DB_VERSION and removes
     * an outdated copy. It then copies the raw resource to dbPath only if no file is there, so a
     * current file is reused as is.
     */
    public void initDBData(Context context) {
        if (dbPath == null) {
            dbPath = context.getApplicationInfo().dataDir
                    + "/location.db";
        }
        // Defaults to 0 when never stored, so a first install counts as outdated and takes the
        // delete branch even though no file exists yet.
        int nDbVersion = AppPreferencesSetting.getInstance().getAppSettingInt(DB_VERSION_KEY, 0);
        if (nDbVersion < DB_VERSION) {
            try {
                File dbFile = new File(dbPath);
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                // Stored before the copy runs; if the copy then fails, the version is already
                // current but the file is absent, so the existence check below still triggers a
                // copy on the next call.
                AppPreferencesSetting.getInstance().setAppSettingInt(DB_VERSION_KEY, DB_VERSION);
            } catch (Exception e) {
            }
        }

        try {
            File dbFile = new File(dbPath);
            if (!dbFile.exists()) {
                // copy the bundled database out of the raw resources
                InputStream is = context.getResources().openRawResource(R.raw.location);
                FileOutputStream fos = new FileOutputStream(dbPath);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop, and only count bytes are
                // written so the last short chunk is not padded with stale buffer data.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
        } catch (FileNotFoundException e) {
            // Copy failures are logged and a partial copy is removed. The caller is not told, and dbPath stays set.
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            // With the file gone, the next initDBData call finds no file and tries the copy again.
            new File(dbPath).delete();
        }
    }

    /**
     * Each lookup reassigns this to a newly opened connection and closes it at the end of that
     * lookup.
     */
    private SQLiteDatabase database;
    /**
     * getProvinceList and getCityList return these same list objects, so a result a caller kept
     * changes when the next call clears and refills it.
     */
    private List<ProvinceInfo> provinceList = Collections.synchronizedList(new ArrayList<ProvinceInfo>());
    private List<CityInfo> cityList = Collections.synchronizedList(new ArrayList<CityInfo>());

    /**
     * Values of the has_city column, copied into ProvinceInfo.nHasCity.
     */
    public static final int PROVINCE_HAS_CITY = 1;
    public static final int PROVINCE_HAS_NO_CITY = 0;

    /**
     * Inner, non-static classes: each instance carries a reference to this LocationMgr, which is
     * how the lookups create them directly.
     */
    public class LocationInfo {
        public String strName;
    }

    public class ProvinceInfo extends LocationInfo {
        public String strCountryCode;
        public String strProvinceCode;
        public int nHasCity;
    }

    public class CityInfo extends LocationInfo {
        public String strCountryCode;
        public String strProvinceCode;
        public String strCityCode;
    }

    /**
     * Reads every Province row into the shared list and returns it. Before initDBData the list is
     * returned untouched and still holds whatever an earlier call left in it.
     */
    public List<ProvinceInfo> getProvinceList() {
        if (dbPath == null) {
            return provinceList;
        }

        Cursor cursor = null;
        provinceList.clear();
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

        // Columns are looked up by name with getColumnIndex, so the table's column order does not
        // matter.
        cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT * FROM " + PROVINCE_TABLE, null);
        if (cursor == null) {
            database.close();
            return provinceList;
        }

        try {
            while (cursor.moveToNext()) {
                ProvinceInfo provinceInfo = new ProvinceInfo();
                provinceInfo.strCountryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                provinceInfo.strProvinceCode = cursor.getString(cursor.getColumnIndex("provinceCode"));
                provinceInfo.strName = cursor.getString(cursor.getColumnIndex("provinceName"));
                provinceInfo.nHasCity = cursor.getInt(cursor.getColumnIndex("has_city"));

                provinceList.add(provinceInfo);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    // Closing the database inside the finally means it is closed even if reading a
                    // row throws.
                    database.close();
                } catch (Exception e) {
                }
            }
        }

        return provinceList;
    }

    /**
     * Same pattern as getProvinceList, filtered by a bound parameter; String.valueOf binds a null
     * code as the text "null".
     */
    public List<CityInfo> getCityList(String sProvinceCode) {
        if (dbPath == null) {
            return cityList;
        }

        Cursor cursor = null;
        cityList.clear();
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

        cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT * FROM " + CITY_TABLE + " WHERE provinceCode = ?",
                new String[]{String.valueOf(sProvinceCode)});
        if (cursor == null) {
            database.close();
            return cityList;
        }

        try {
            while (cursor.moveToNext()) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.strCountryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                cityInfo.strProvinceCode = cursor.getString(cursor.getColumnIndex("provinceCode"));
                cityInfo.strName = cursor.getString(cursor.getColumnIndex("cityName"));
                cityInfo.strCityCode = cursor.getString(cursor.getColumnIndex("cityCode"));

                cityList.add(cityInfo);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    database.close();
                } catch (Exception e) {
                }
            }
        }

        return cityList;
    }

    /**
     * Expects "provincePinyin,cityPinyin". It looks up each name by exact pinyin match, then
     * passes "provinceName,cityName" to getCodeByLocation to get the codes. For example, "ab,cd"
     * is queried as AB and CD.
     */
    public String getCodeByPinyinLocation(String sPyLocationAll) {
        if (dbPath == null) {
            return "";
        }

        // Locale.ENGLISH keeps uppercasing the same whatever the device locale; the Turkish
        // locale, for one, maps i to a dotted capital.
        String sPinyinLocation = sPyLocationAll.toUpperCase(Locale.ENGLISH);
        String[] strPinyinArray = sPinyinLocation.split(",");
        String sProvincePinyin = strPinyinArray[0];
        String sCityPinyin = "";

        // Without a comma the city pinyin stays empty, and the city query below runs with an empty
        // parameter.
        if (strPinyinArray.length > 1) {
            sCityPinyin = strPinyinArray[1];
        }

        Cursor cursor = null;
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        String sProvinceName = "";

        cursor = NBSSQLiteInstrumentation.rawQuery(database,
                "SELECT provinceName FROM " + PROVINCE_TABLE + " WHERE pinyin = ?", new String[]{sProvincePinyin});

        try {
            // Only the first matching row is used; no match leaves the name empty.
            if (cursor != null && cursor.moveToFirst()) {
                sProvinceName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }

        Cursor cursor2 = null;

        cursor2 = NBSSQLiteInstrumentation.rawQuery(database,
                "SELECT cityName FROM " + CITY_TABLE + " WHERE pinyin = ?", new String[]{sCityPinyin});

        if (cursor2 == null) {
            database.close();
        }

        String sCityName = "";
        try {
            if (cursor2 != null && cursor2.moveToFirst()) {
                sCityName = cursor2.getString(0);
            }
        } finally {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                    database.close();
                } catch (Exception e) {

                }
            }
        }

        String sLocationAll = sProvinceName + "," + sCityName;
        return getCodeByLocation(sLocationAll);
    }

    /**
     * Turns "provinceName,cityName" into "provinceCode,cityCode" by substring matching: a stored
     * name matches when the input part contains it, so input "Xyz" matches a stored "Xy". A part
     * with no match becomes "0", so a province matched with code 11 but no city match yields
     * "11,0".
     */
    public String getCodeByLocation(String sLocationAll) {
        if (dbPath == null) {
            return "";
        }

        String[] strLocationArray = sLocationAll.split(",");
        String sProvinceName = strLocationArray[0];
        String sCityName = "";

        // Without a comma the city text is empty and contains no non-empty stored name, so the
        // city code ends as "0".
        if (strLocationArray.length > 1) {
            sCityName = strLocationArray[1];
        }

        Cursor cursor = null;
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

        cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT provinceName, provinceCode FROM " + PROVINCE_TABLE, null);
        if (cursor == null) {
            database.close();
            return "";
        }
        String sProvinceCode = "";
        try {
            // Testing sProvinceCode in the condition stops the loop at the first match, so when
            // several stored names occur in the input, the table's row order decides which one
            // wins.
            while (cursor.moveToNext() && TextUtils.isEmpty(sProvinceCode)) {
                if (sProvinceName.contains(cursor.getString(0))) {
                    sProvinceName = cursor.getString(0);
                    sProvinceCode = cursor.getString(1);
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
        // If no province matched, the city query then searches provinceCode "0".
        if (TextUtils.isEmpty(sProvinceCode)) {
            sProvinceCode = "0";
        }

        Cursor cursor2 = null;

        // Cities are searched only within the matched province, so a city name listed under
        // another province is never found.
        cursor2 = NBSSQLiteInstrumentation.rawQuery(database, "SELECT cityName, cityCode FROM " + CITY_TABLE + " WHERE provinceCode = ?",
                new String[]{sProvinceCode});
        if (cursor2 == null) {
            database.close();
            return "";
        }
        String sCityCode = "";
        try {
            while (cursor2.moveToNext() && TextUtils.isEmpty(sCityCode)) {
                if (sCityName.contains(cursor2.getString(0))) {
                    sCityName = cursor2.getString(0);
                    sCityCode = cursor2.getString(1);
                }
            }
        } finally {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                    database.close();
                } catch (Exception e) {
                }
            }
        }

        if (TextUtils.isEmpty(sProvinceCode)) {
            sProvinceCode = "0";
        }
        if (TextUtils.isEmpty(sCityCode)) {
            sCityCode = "0";
        }

        return sProvinceCode + "," + sCityCode;
    }

    /**
     * Reverse of getCodeByLocation using exact code matches, e.g. "11,5" becomes
     * "provinceName,cityName". A code that matches no row leaves its half empty, so an unknown
     * city code returns "provinceName,".
     */
    public String getLocationByCode(String sLocationCode) {
        if (dbPath == null) {
            return "";
        }

        String sProvinceName = "";
        String sCityName = "";
        String[] sCodeArray = sLocationCode.split(",");
        String sProvinceCode = sCodeArray[0];
        String sCityCode = "";

        // Without a comma the city code is empty, and the city query matches only rows whose
        // cityCode is empty.
        if (sCodeArray.length > 1) {
            sCityCode = sCodeArray[1];
        }

        Cursor cursor = null;
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

        cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT provinceName FROM " + PROVINCE_TABLE + " WHERE provinceCode = ?",
                new String[]{sProvinceCode});
        if (cursor == null) {
            database.close();
            return "";
        }

        try {
            if (cursor.moveToNext()) {
                sProvinceName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        Cursor cursor2 = null;
        cursor2 = NBSSQLiteInstrumentation.rawQuery(database,
                "SELECT cityName FROM " + CITY_TABLE + " WHERE provinceCode = ? AND cityCode = ?",
                new String[]{sProvinceCode, sCityCode});
        if (cursor2 == null) {
            database.close();
            return "";
        }

        try {
            // If several rows share the province and city code, the last one read wins.
            while (cursor2.moveToNext()) {
                sCityName = cursor2.getString(0);
            }
        } finally {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                    database.close();
                } catch (Exception e) {
                }
            }
        }

        return sProvinceName + "," + sCityName;
    }

    /**
     * Scans every City row for the first name contained in orgLocation and returns "provinceName
     * cityName", joined by a space. The rest of orgLocation is dropped: "Xyz road", with city "Xy"
     * in province "P", gives "P Xy". With no city match the input comes back unchanged.
     */
    public String getFormatLocation(String orgLocation) {
        if (dbPath == null) {
            return "";
        }

        String sProvinceCode = "";
        Cursor cursor = null;
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        String sRst = orgLocation;

        cursor = NBSSQLiteInstrumentation.rawQuery(database,
                "SELECT cityName, provinceCode, cityCode FROM " + CITY_TABLE, null);
        if (cursor == null) {
            database.close();
            return sRst;
        } else {
            try {
                // Testing sProvinceCode in the condition ends the scan at the first matching city,
                // so the table's order decides between overlapping names.
                while (cursor.moveToNext() && TextUtils.isEmpty(sProvinceCode)) {
                    String sCityData = cursor.getString(0);
                    if (orgLocation.contains(sCityData)) {
                        sRst = cursor.getString(0);
                        sProvinceCode = cursor.getString(1);
                    }
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // No city matched, so close the database and return the input as it was.
        if (TextUtils.isEmpty(sProvinceCode)) {
            database.close();
            return sRst;
        }

        Cursor cursor2 = NBSSQLiteInstrumentation.rawQuery(database,
                "SELECT provinceName FROM " + PROVINCE_TABLE + " WHERE provinceCode = ?", new String[]{sProvinceCode});
        try {
            if (cursor2.moveToNext()) {
                // The province name is prefixed only if its row exists; otherwise the result is
                // the city name alone.
                sRst = cursor2.getString(0) + " " + sRst;
            }
        } finally {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                    database.close();
                } catch (Exception e) {
                }
            }
        }
        return sRst;
    }

}

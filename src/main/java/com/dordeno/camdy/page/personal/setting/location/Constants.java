/*
 * Numeric codes that choose a location service: automatic, Baidu or Google.
 */
package com.dordeno.camdy.page.personal.setting.location;

public class Constants {
    public static final int LOCATION_SERVICE_TYPE_AUTO = -1;
    public static final int LOCATION_SERVICE_TYPE_BAIDU = 0;
    public static final int LOCATION_SERVICE_TYPE_GOOGLE = 1;
}

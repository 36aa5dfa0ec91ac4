/*
 * Keeps one place-search backend, chosen by the first init call, and forwards paged queries to it
 * together with a filter string fixed for that backend. init and uninit are synchronized on the
 * singleton. A query made before init or after uninit does nothing.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

public class PlaceServiceManager
{
    private static PlaceServiceManager instance = null;
    private AbsPlaceService placeService = null;

    private String placeFilter = null;

    public static synchronized PlaceServiceManager getInstance()
    {
        if (instance == null)
        {
            instance = new PlaceServiceManager();
        }
        return instance;
    }

    private PlaceServiceManager()
    {

    }

    /**
     * nLocation 0 selects BaiduPlaceService and any other value selects GoogleGeocoderService.
     * While a backend is set, later calls keep it, so uninit must run before switching.
     */
    public synchronized boolean init(Context context, int nLocation)
    {
        boolean bRet = true;
        if (placeService == null)
        {
            if (nLocation == 0)
            {
                placeService = new BaiduPlaceService();
                placeFilter = "学校$小区";
            }
            else
            {
                placeService = new GoogleGeocoderService();
                placeFilter = "airport|bar|food|health|movie_theater|museum|park|restaurant|school|shopping_mall|stadium|store";
            }
            placeService.init(context);
            if (placeService != null)
            {
            }
            else
            {
                bRet = false;
            }
        }
        return bRet;
    }

    public synchronized void uninit()
    {
        if (placeService != null)
        {
            placeService.unInit();
            placeService = null;
        }
    }

    public void query(Context context, String query, int nStartIndex, int pageCount, PlaceListener listener)
    {
        if (placeService != null)
        {
            // Values are clamped before forwarding: a start of -3 becomes 0, and a page count of 0
            // becomes 10.
            if (nStartIndex < 0)
                nStartIndex = 0;
            if (pageCount <= 0)
                pageCount = 10;
            
            placeService.query(context, placeFilter, query, nStartIndex, pageCount, listener);
        }
    }

}

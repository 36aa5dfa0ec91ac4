/*
 * Handles the result of a place search made for one location fix. It picks one place and writes
 * city, province, address, accuracy type and country into the location manager's shared
 * locationInfo. It then caches the non-empty fields in AppPreferencesSetting and finally calls
 * stopIfAutoStop on the listener. City and province always come from the fix; a found place
 * supplies only the two address strings.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.model.LocationInfo;

import java.util.Collections;
import java.util.List;

class LocationPlaceHandler implements PlaceListener
    {
        final BaiduLbsManager.MyLocationListenner listener;
        final BDLocation location;
        /**
         * Reference point handed to ComparatorDistance to rank the results.
         */
        final LocationInfo locationInfo;

        LocationPlaceHandler(BaiduLbsManager.MyLocationListenner listener1, BDLocation location1,
                LocationInfo locationInfo1)
        {
            this.listener = listener1;
            this.location = location1;
            this.locationInfo = locationInfo1;
        }

        @Override
        public void onPlace(List<LocationInfo> resultList)
        {
            if (resultList != null && resultList.size() != 0)
            {
                // take the place closest to the current location
                BaiduLbsManager.ComparatorDistance comparatorDistance = listener.baiduLbsManager.new ComparatorDistance();
                comparatorDistance.currentLocationInfo = locationInfo;
                // Sorts the caller's list in place, so its order also changes for anyone else
                // holding that list.
                Collections.sort(resultList, comparatorDistance);
                LocationInfo info = resultList.get(0);
                {
                    listener.baiduLbsManager.locationInfo.mCity = location.getCity();
                    listener.baiduLbsManager.locationInfo.mProvince = location.getProvince();
                    listener.baiduLbsManager.locationInfo.mAddressStrDetail = info.mAddressStrDetail;
                    listener.baiduLbsManager.locationInfo.mAddressStr = info.mAddressStr;
                }
            }
            else
            {
                // With no places, both address fields take the fix's single address string.
                listener.baiduLbsManager.locationInfo.mCity = location.getCity();
                listener.baiduLbsManager.locationInfo.mProvince = location.getProvince();
                listener.baiduLbsManager.locationInfo.mAddressStrDetail = location.getAddrStr();
                listener.baiduLbsManager.locationInfo.mAddressStr = location.getAddrStr();
            }

            // Accuracy type comes from the fix's radius: below 100 gives 0 and anything else gives
            // 1, so a radius of 35 gives 0 and exactly 100 gives 1.
            listener.baiduLbsManager.locationInfo.mType = 1;
            if (location.getRadius() < 100)
                listener.baiduLbsManager.locationInfo.mType = 0;

            // Country is cleared only when both city and province are empty; otherwise it is set
            // to the default country string resource.
            if (TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mCity) && TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mProvince))
                listener.baiduLbsManager.locationInfo.mCountry = "";
            else
                listener.baiduLbsManager.locationInfo.mCountry = listener.baiduLbsManager.mContext.getResources().getString(R.string.jallarix_str_com_default_loaction_country);

            // Only non-empty values are cached, so a field missing from this fix keeps its
            // previously cached value.
            if (!TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mCountry))
                AppPreferencesSetting.getInstance().setAppSettingStr("key_location_cache_country", listener.baiduLbsManager.locationInfo.mCountry);
            if (!TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mProvince))
                AppPreferencesSetting.getInstance().setAppSettingStr("key_location_cache_province", listener.baiduLbsManager.locationInfo.mProvince);
            if (!TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mCity))
                AppPreferencesSetting.getInstance().setAppSettingStr("key_location_cache_city", listener.baiduLbsManager.locationInfo.mCity);
            if (!TextUtils.isEmpty(listener.baiduLbsManager.locationInfo.mAddressStr))
                AppPreferencesSetting.getInstance().setAppSettingStr("key_location_cache_poi", listener.baiduLbsManager.locationInfo.mAddressStr);

            listener.stopIfAutoStop();
        }
    }

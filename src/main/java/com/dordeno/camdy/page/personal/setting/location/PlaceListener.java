/*
 * Callback interface that receives a list of place results from a search.
 */
package com.dordeno.camdy.page.personal.setting.location;

import com.dordeno.jallarix.common.model.LocationInfo;

import java.util.List;

public interface PlaceListener
{
    void onPlace(List<LocationInfo> resultList);
}

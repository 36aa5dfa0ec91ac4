/*
 * Bus message that only carries one JSONObject to its subscribers.
 */
package com.dordeno.camdy.component.event;

import org.json.JSONObject;

public class AddBarrageFailedEvent {
    public JSONObject mJsonObject;

    public AddBarrageFailedEvent(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }
}

/*
 * Event carrying a numeric sex value and a gender string together.
 */
package com.dordeno.camdy.common.event;

public class UpdateSexEvent {
    public int sex;
    public String gender;
    public UpdateSexEvent(int sex,String request_gender){
        this.sex = sex;
        this.gender = request_gender;
    }
}

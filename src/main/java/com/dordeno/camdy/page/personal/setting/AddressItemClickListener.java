/*
 * Turns a tap in the address list into a chosen address by reading and writing the editor's shared
 * fields. Row 0 takes the text of mLocationView, but only once mLocationReady is set. Other rows
 * are read against the adapter's mode: mode 0 picks a province and then either switches the
 * adapter to that province's cities or finishes, and mode 1 picks a city. Each finished choice
 * goes to setAddressResult.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.setting.location.LocationMgr;

class AddressItemClickListener implements AdapterView.OnItemClickListener
{
    final AccountInfoAddressEditor editor;
    
    AddressItemClickListener(final AccountInfoAddressEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        NBSEventTraceEngine.onItemClickEnter(view, n, this);
        final TextView textView = (TextView)view.findViewById(R.id.jallarix_com_account_info_item_title);
        // First row is the current location entry
        if (n == 0) {
            if (this.editor.mLocationReady) {
                this.editor.setAddressResult(this.editor.mLocationView.getText().toString());
            }
        }
        else if (this.editor.mAddressAdapter.getMode() == 0) {
            // Rows after the first map to mProvinceList shifted down by one, so row 3 reads
            // province index 2.
            final LocationMgr.ProvinceInfo provinceInfo = (LocationMgr.ProvinceInfo)this.editor.mProvinceList.get(n - 1);
            this.editor.mProvince = textView.getText().toString();
            // Only provinces with nHasCity equal to 1 show a second list; mProvince stays set so
            // the later city tap can join it.
            if (provinceInfo.nHasCity == 1) {
                this.editor.mAddressAdapter.changeToCityList(LocationMgr.getInstance().getCityList(provinceInfo.strProvinceCode));
            }
            else {
                this.editor.setAddressResult(this.editor.mProvince);
            }
        }
        else if (this.editor.mAddressAdapter.getMode() == 1) {
            this.editor.mCity = textView.getText().toString();
            // The result joins province and city with a comma, e.g. province "A" and city "B" give
            // "A,B".
            this.editor.setAddressResult(this.editor.mProvince + "," + this.editor.mCity);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}

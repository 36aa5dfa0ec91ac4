/*
 * Lets the user pick the account's address from a list: a header row for the current location,
 * then the provinces loaded through LocationMgr. Locating starts in afterViewCreated, and
 * mLocationCheck polls the location manager on the main thread. The check runs at most 120 times,
 * with 119 waits of 500 ms, about 59.5 seconds, before it shows the failure text. setAddressResult
 * shows a modal progress dialog and sends the chosen text as "address"; its observer is given the
 * same text. onDestroy stops any pending check before it uninitialises the location manager.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.personal.setting.location.AccountInfoAddressAdapter;
import com.dordeno.camdy.page.personal.setting.location.BaiduLbsManager;
import com.dordeno.camdy.page.personal.setting.location.LocationMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the account's address: the first row is the current location once it is known, then the
 * provinces and, for a province with cities, its cities. The choice ("province" or
 * "province,city") is sent to the server.
 */
@NBSInstrumented
public class AccountInfoAddressEditor extends BaseActivity implements TraceFieldInterface {

    /**
     * The wait between checks; 500 ms × 119 waits gives the longest wait of about 59.5 seconds.
     */
    private static final int LOCATION_POLL_MS = 500;
    private static final int LOCATION_POLL_MAX = 120;

    ListView mAddressListView;
    AccountInfoAddressAdapter mAddressAdapter;
    List<LocationMgr.ProvinceInfo> mProvinceList;
    TextView mLocationView;
    /**
     * Becomes true only when the header row shows a real place.
     */
    boolean mLocationReady = false;
    String mProvince;
    String mCity;

    private BaiduLbsManager mLbsManager;
    private int mLocationPolls = 0;

    /**
     * The location manager only fills its LocationInfo, so the row is checked until the fix has
     * an address or the polls run out.
     */
    private final Runnable mLocationCheck = new Runnable() {
        @Override
        public void run() {
            LocationInfo info = mLbsManager.getCurrentLocation();
            // An empty province means the location has no address yet.
            if (!TextUtils.isEmpty(info.mProvince)) {
                mLocationReady = true;
                // For example, province "Zhejiang" with city "Hangzhou" shows "Zhejiang,Hangzhou",
                // while a city equal to its province, or an empty city, shows the province alone.
                mLocationView.setText(TextUtils.isEmpty(info.mCity) || info.mCity.equals(info.mProvince)
                        ? info.mProvince : info.mProvince + "," + info.mCity);
            } else if (++mLocationPolls < LOCATION_POLL_MAX) {
                // Posting through the view keeps each check on the main thread, where the TextView
                // may be changed.
                mLocationView.postDelayed(this, LOCATION_POLL_MS);
            } else {
                mLocationView.setText(R.string.camdy_str_address_location_failed);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address_editor;
    }

    @Override
    protected void afterViewCreated() {
        findViewById(R.id.btn_back).setOnClickListener(new AccountAddressClickListener(this));

        // Inflated with no parent, as a header row for the list.
        View header = LayoutInflater.from(this).inflate(R.layout.studio_account_info_item, null);
        ((TextView) header.findViewById(R.id.jallarix_com_account_info_item_title)).setText(R.string.camdy_str_address_current_location);
        mLocationView = (TextView) header.findViewById(R.id.jallarix_com_account_info_item_text_info);
        mLocationView.setText(R.string.camdy_str_address_locating);
        header.findViewById(R.id.jallarix_com_account_info_item_arrow).setVisibility(View.GONE);

        // Must come before getProvinceList, which reads the data this prepares.
        LocationMgr.getInstance().initDBData(this);
        try {
            mProvinceList = LocationMgr.getInstance().getProvinceList();
        } catch (RuntimeException e) {
            // The bundled list could not be copied out or opened: only the location row is left.
            e.printStackTrace();
            mProvinceList = new ArrayList<>();
        }
        mAddressAdapter = new AccountInfoAddressAdapter(this, mProvinceList);
        mAddressListView = (ListView) findViewById(R.id.list_view);
        // Added before setAdapter; as a result, list position 0 is this row and province i sits at
        // position i + 1.
        mAddressListView.addHeaderView(header);
        mAddressListView.setAdapter(mAddressAdapter);
        mAddressListView.setOnItemClickListener(new AddressItemClickListener(this));

        mLbsManager = new BaiduLbsManager();
        mLbsManager.init(this);
        mLbsManager.setAutoStop(true);
        mLbsManager.recordLocation(true, false);
        // Posted rather than run now, so the first check happens on a later turn of the main
        // thread's message queue.
        mLocationView.post(mLocationCheck);
    }

    final void setAddressResult(String address) {
        // The cancel listener holds this activity.
        DialogueUtils.showModalProgressDialogue(this, -1, new AddressCancelListener(this));
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        // The observer gets the address text as well as this activity.
        UserIntentMgr.update(this, params, new AddressUpdateObserver(this, address));
    }

    @Override
    protected void onDestroy() {
        // Removed first so that no queued check queries the location manager after uninit.
        mLocationView.removeCallbacks(mLocationCheck);
        mLbsManager.uninit();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The event is reported before super, as in the other callbacks.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}

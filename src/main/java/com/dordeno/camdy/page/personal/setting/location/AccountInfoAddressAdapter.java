/*
 * Feeds a list that shows either provinces or cities, one row per entry, with the row title taken
 * from the entry's name. One adapter instance switches between the two lists: changeToCityList and
 * changeToProvinceList swap the backing list, set the mode and redraw. getView reads the mode to
 * decide whether a row shows an arrow.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;

import java.util.List;

public class AccountInfoAddressAdapter extends BaseAdapter {
    public static final int PROVINCE_MODE = 0;
    public static final int CITY_MODE = 1;
    private Context mContext = null;
    /**
     * Holds either ProvinceInfo or CityInfo entries, and mode says which. getView casts to
     * ProvinceInfo in PROVINCE_MODE, so the list and the mode must change together, as both change
     * methods do.
     */
    private List<? extends LocationMgr.LocationInfo> items = null;
    private int mode = PROVINCE_MODE;

    public AccountInfoAddressAdapter(Context context, List<LocationMgr.ProvinceInfo> items) {
        mContext = context;
        this.items = items;
    }

    public void changeToCityList(List<LocationMgr.CityInfo> items) {
        mode = CITY_MODE;
        this.items = items;
        notifyDataSetChanged();
    }

    public void changeToProvinceList(List<LocationMgr.ProvinceInfo> items) {
        mode = PROVINCE_MODE;
        this.items = items;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null, and getItemId returns 0, so a click handler must look the entry up in its own
     * list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated and its views cached in a ViewHolder tag only on first use; a recycled
        // row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.studio_account_info_item,
                    null);
            holder.titleText = (TextView) convertView.findViewById(R.id.jallarix_com_account_info_item_title);
            holder.infoText = (TextView) convertView
                    .findViewById(R.id.jallarix_com_account_info_item_text_info);
            holder.arrowImage = (ImageView) convertView
                    .findViewById(R.id.jallarix_com_account_info_item_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocationMgr.LocationInfo info = items.get(position);
        holder.infoText.setVisibility(View.GONE);
        holder.titleText.setText(info.strName);

        if (mode == CITY_MODE) {
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            // The arrow shows only when nHasCity is exactly 1, and any other value hides it. Every
            // branch sets visibility because a recycled row keeps the previous row's state.
            if (((LocationMgr.ProvinceInfo) info).nHasCity == 1) {
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView titleText;
        TextView infoText;
        ImageView arrowImage;
    }
}

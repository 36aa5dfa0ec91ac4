/*
 * Feeds the horizontal share row of PopupAppShareView. The adapter loads five social entries from
 * PopupShareInfoMgr once at construction, binds each entry's icon and label resources into a cell
 * a fifth of the screen wide, and attaches a click listener carrying the entry's index. Header and
 * footer rows are turned off, so only the item create and bind methods do real work here.
 */
package com.dordeno.camdy.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

public class PopupAppShareAdapter extends RecyclerBaseAdpter<MyResolveInfo> {
    private Context mContext;

    public PopupAppShareAdapter(Context context) {
        mContext = context;
        // filterByPackageNames builds a new ArrayList at this moment, so entries added to the
        // manager later do not appear in this row unless setDataList is called again.
        setDataList(PopupShareInfoMgr.getInstance().queryShareAppSnsList());
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The converted index is used both for the data lookup and for the click listener, so a
        // tap always refers to the entry shown in this cell.
        int itemPos = getRealItemPosition(position);
        MyResolveInfo resolveInfo = getListItem(itemPos);
        viewHolder.iconView.setImageResource(resolveInfo.iconResId);
        // labelResId is a string resource id, so setText(int) resolves it to text; an id that is
        // not a string resource makes Android throw Resources.NotFoundException.
        viewHolder.labelView.setText(resolveInfo.labelResId);
        // Recycled holders get a new listener on every bind, replacing the one that pointed at the
        // entry previously shown in this cell.
        viewHolder.rootLayout.setOnClickListener(new AppShareClickListener(
                this, itemPos));

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still lets the item XML's layout parameters be applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vs_popup_share_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;
        private RelativeLayout rootLayout;

        public ItemViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.root_layout);
            iconView = (ImageView) v.findViewById(R.id.img_icon);
            labelView = (TextView) v.findViewById(R.id.tv_text);
            // each item takes a fifth of the screen width
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            MSize screenSize = DeviceInfo.getScreenSize(layout.getContext());
            // The cast works only if root_layout sits directly inside a RelativeLayout in the item
            // XML; with any other parent it throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // Integer division: a 1080-pixel-wide screen gives 216 px per cell, so five cells fill
            // the row exactly; at 1082 px each cell is still 216 and 2 px are left over.
            params.width = screenSize.width / 5;
            layout.setLayoutParams(params);
        }

    }


}

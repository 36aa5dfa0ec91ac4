/*
 * RecyclerView holder for the explore list header, with the same banner, four category tiles and
 * "more" tile as ExploreHeadView. Taps on every tile go to one ExploreCategoryClickListener built
 * with this holder. Data is bound in three steps: setImageWorker, setDataList, then updateInfo.
 * setDataList only stores the list, and updateInfo loads the icons through the image worker.
 */
package com.dordeno.camdy.page.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.ui.banner.BannerView;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

import java.util.List;

public class ExploreListHeaderViewHolder extends RecyclerView.ViewHolder {

    private ImageFetcherWithListener mImageWorker;
    List<TopicCategorysInfoMgr.TopicCategorysInfo> categoryList;

    /**
     * Indexes 0 to 3 match category list entries 0 to 3; the "more" tile is kept apart and never
     * takes data.
     */
    RelativeLayout[] categoryItems = new RelativeLayout[4];
    RelativeLayout moreLayout;

    /**
     * One listener instance serves all five tiles.
     */
    private View.OnClickListener mOnClickListener = new ExploreCategoryClickListener(this);
    private BannerView banner;

    public ExploreListHeaderViewHolder(View itemView) {
        super(itemView);
        categoryItems[0] = (RelativeLayout) itemView.findViewById(R.id.layout_category_item1);
        categoryItems[1] = (RelativeLayout) itemView.findViewById(R.id.layout_category_item2);
        categoryItems[2] = (RelativeLayout) itemView.findViewById(R.id.layout_category_item3);
        categoryItems[3] = (RelativeLayout) itemView.findViewById(R.id.layout_category_item4);


        moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_more);
        ((TextView)moreLayout.findViewById(R.id.text_category_name)).setText(R.string.camdy_str_more);
        ((ImageView)moreLayout.findViewById(R.id.img_icon)).setImageResource(R.drawable.vivasam_category_icon_more);
        moreLayout.setOnClickListener(mOnClickListener);

        banner = (BannerView)itemView.findViewById(R.id.banner_view);
        banner.setPageType();
        banner.update(true, false);

        categoryItems[0].setOnClickListener(mOnClickListener);
        categoryItems[1].setOnClickListener(mOnClickListener);
        categoryItems[2].setOnClickListener(mOnClickListener);
        categoryItems[3].setOnClickListener(mOnClickListener);
    }


    public void setImageWorker(ImageFetcherWithListener imageWorker) {
        mImageWorker = imageWorker;
    }

    /**
     * Only stores the list; the tiles change when updateInfo runs.
     */
    public void setDataList(List<TopicCategorysInfoMgr.TopicCategorysInfo> list) {
        categoryList = list;
    }

    /**
     * Fills at most four tiles, stopping at the shorter of the tile array and the list.
     * mImageWorker must be set first whenever the list is non-empty, since it is used without a
     * null check. Tiles past the end of the list keep what they showed before.
     */
    public void updateInfo() {
        if (categoryList != null) {
            for (int i = 0; (i < categoryItems.length) && (i < categoryList.size()); i++) {
                TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(i);
                TextView textView = (TextView)categoryItems[i].findViewById(R.id.text_category_name);
                textView.setText(categoryInfo.name);
                ImageView imgView = (ImageView)categoryItems[i].findViewById(R.id.img_icon);
                mImageWorker.loadImage(categoryInfo.iconUrl, imgView);
            }

        }
    }
}

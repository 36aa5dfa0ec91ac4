/*
 * Binds each UploadingInfo to an UploadProgress row view, choosing the row's look from its numeric
 * state, and logs an upload analytics event with the network type on every bind. Rows in state
 * 131072 also post an UploadStateEvent and an UploadVideoEvent on the event bus. Header and footer
 * items are turned off, so only item holders are created. Each bind attaches a fresh
 * UploadProgressClickListener built from this adapter and the row's info, and OnBtnClickListener
 * is the host's close and retry hook.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadVideoEvent;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.UploadProgress;
import com.dordeno.camdy.utils.XYNetworkUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.List;

public class UploadListViewAdapter extends RecyclerBaseAdpter {
    private Context mContext;
    private List<UploadingInfo> uploadList;
    OnBtnClickListener btnClickListener;

    public class UploadProgressBtnEvent {

        public int btnId;
        public UploadingInfo uploadingInfo;

        public UploadProgressBtnEvent(int btnId, UploadingInfo uploadingInfo) {
            this.btnId = btnId;
            this.uploadingInfo = uploadingInfo;
        }
    }

    /**
     * Posted with a finished row's state, task id and publish id; being an inner class, each
     * instance holds its adapter.
     */
    public class UploadStateEvent {
        public int state;
        public long taskId;
        public long publishId;

        public UploadStateEvent(int state, long taskId, long publishId) {
            this.state = state;
            this.taskId = taskId;
            this.publishId = publishId;
        }
    }

    public interface OnBtnClickListener {
        void onBtnClose(UploadingInfo uploadingInfo);

        void onBtnRetry(UploadingInfo uploadingInfo);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        btnClickListener = listener;
    }


    private class UploadViewHolder extends RecyclerView.ViewHolder {
        UploadProgress progressView;

        public UploadViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateItemViewHolder always passes an UploadProgress as the
            // item view.
            progressView = (UploadProgress) itemView;
        }
    }

    public UploadListViewAdapter(Context context) {
        mContext = context;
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
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        UploadProgress uploadProgress = new UploadProgress(parent.getContext());
        UploadViewHolder viewHolder = new UploadViewHolder(uploadProgress);
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int itemPosition) {
        UploadProgress uploadProgress = ((UploadViewHolder) holder).progressView;
        final UploadingInfo uploadingInfo = (UploadingInfo) getListItem(itemPosition);
        // Rebuilt on every bind so a recycled view acts on the info of the row it now shows.
        uploadProgress.setListener(new UploadProgressClickListener(UploadListViewAdapter.this, uploadingInfo));
        HashMap<String, Object> uploadSuccessMap = new HashMap<>();
        uploadProgress.setThumbInfo(uploadingInfo.thumbUrl);
        // 131072 is logged as success and 65536 as failure; 262144, 327680 and 0 show the stopped
        // look, and any other state shows loading progress. Stopped and loading rows log no
        // "success" key.
        if (uploadingInfo.state == 131072) {
            uploadSuccessMap.put("success", "yes");
            uploadProgress.setProgress(uploadingInfo.progress);
            uploadProgress.updateStateFinish();
            // Posted each time a finished row is bound, so scrolling it back into view posts them
            // again.
            EventBus.post(new UploadStateEvent(uploadingInfo.state, uploadingInfo.taskId, uploadingInfo.publishId));
            EventBus.post(new UploadVideoEvent());
        } else if (uploadingInfo.state == 65536) {
            uploadSuccessMap.put("success", "no");
            uploadProgress.setState(UploadProgress.STATE.FAILED);
        } else if (uploadingInfo.state == 262144 ||
                uploadingInfo.state == 327680 ||
                uploadingInfo.state == 0) {
            uploadProgress.setState(UploadProgress.STATE.STOP);
        } else {
            uploadProgress.setProgress(uploadingInfo.progress);
            uploadProgress.updateStateLoading();
        }

        int networkType = XYNetworkUtils.getCurNetworkType(mContext);
        String netType = "";
        // Network code 1 maps to "wifi", 2 and 3 to "2G/3G", 4 to "4G"; any other code logs an
        // empty string.
        switch (networkType) {
            case 1:
                netType = "wifi";
                break;
            case 2:
            case 3:
                netType = "2G/3G";
                break;
            case 4:
                netType = "4G";
                break;
        }
        uploadSuccessMap.put("network", netType);
        // Sent on every bind, not once per upload.
        UserBehaviorLog.onKVObject(mContext, "Video_Upload", uploadSuccessMap);

    }
}

/*
 * Connects the trimming range seek bar to the explorer. At drag start it records whether the
 * player was playing and posts handler messages, ignores values during the drag, and stores the
 * final range in the explorer's minValue and maxValue. Work goes out as messages to the explorer's
 * handler rather than being done here. The track-start callback has to run before the final
 * change, because applyRangeValues reads the wasPlaying flag it sets.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.os.Message;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.widget.RangeSeekBarV4;

class TrimSeekListener implements RangeSeekBarV4.OnRangeSeekBarChangeListener {
    final MusicExplorerV4 explorer;

    TrimSeekListener(MusicExplorerV4 explorer) {
        this.explorer = explorer;
    }

    /**
     * The raw callbacks cast the bounds to Integer, so the bar must be built with Integer values.
     */
    @Override
    public void onRangeSeekBarValuesChange(RangeSeekBarV4 seekBar, Object minValue,
            Object maxValue) {
        onRangeValuesChanging(seekBar, (Integer) minValue, (Integer) maxValue);
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBarV4 seekBar, Object minValue,
            Object maxValue) {
        applyRangeValues(seekBar, (Integer) minValue, (Integer) maxValue);
    }

    @Override
    public void onRangeSeekBarTrackStart(RangeSeekBarV4 rangeSeekBarV4, boolean z) {
        if (this.explorer.player != null) {
            this.explorer.wasPlaying = this.explorer.player.isPlaying();
            if (this.explorer.wasPlaying) {
                this.explorer.handler.sendEmptyMessage(1004);
            }
            // Message 1002 is posted only when the track-start flag z is true.
            if (z) {
                this.explorer.handler.sendMessage(this.explorer.handler.obtainMessage(1002));
            }
        }
    }

    /**
     * Does nothing, so only the release handled in applyRangeValues changes state.
     */
    public void onRangeValuesChanging(RangeSeekBarV4<?> seekBar, Integer minValue, Integer maxValue) {
    }

    public void applyRangeValues(RangeSeekBarV4<?> seekBar, Integer minValue, Integer maxValue) {
        LogUtils.i("MusicExplorer", "minValue=" + minValue + ";maxValue=" + maxValue);
        this.explorer.isMusicTrimed = true;
        // Only a moved start bound counts as a change. With an old min of 2000 and a new min of
        // 2000 where only the max moved, this gives false.
        boolean shouldUpdate = this.explorer.minValue != minValue.intValue();
        this.explorer.minValue = minValue;
        this.explorer.maxValue = maxValue;
        // When playback was running at drag start and the start bound moved, message 1001 carries
        // playingIndex to the handler.
        if (this.explorer.wasPlaying && shouldUpdate) {
            Message msg = this.explorer.handler.obtainMessage(1001);
            msg.arg1 = this.explorer.playingIndex;
            this.explorer.handler.sendMessage(msg);
        }
        // If the start stayed put and the current position already lies past the new max, for
        // example position 9000 with max 8000, message 1003 is posted and the progress view is
        // reset to 0.
        if (!shouldUpdate && this.explorer.player.getCurrentPosition() > this.explorer.maxValue) {
            this.explorer.handler.sendMessage(this.explorer.handler.obtainMessage(1003));
            if (this.explorer.progressView != null) {
                this.explorer.progressView.setProgressValue(0);
            }
        }
    }
}

package com.dordeno.camdy.page.util;

import com.dordeno.camdy.common.lang.Strings;
import com.dordeno.camdy.model.VideoInfo;

import java.util.Comparator;

/**
 * Orders videos newest first by publish time (stored as a number in text); a time that does not
 * parse counts as 0, so such videos go last.
 */
public class TimeLineComparator implements Comparator<VideoInfo> {

    @Override
    public int compare(VideoInfo lhs, VideoInfo rhs) {
        long l = Strings.toLong(lhs.getPublishTime(), 0);
        long r = Strings.toLong(rhs.getPublishTime(), 0);
        return l > r ? -1 : (l < r ? 1 : 0);
    }
}

// Stand-in for the DanmakuFlameMaster barrage renderer (not served): a list of barrage items.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) {
        if (item != null) {
            items.add(item);
        }
    }

    @Override
    public List<BaseDanmaku> items() {
        return items;
    }
}

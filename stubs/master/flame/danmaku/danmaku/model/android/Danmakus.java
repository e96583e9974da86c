// Stand-in for DanmakuFlameMaster's Danmakus: comments ordered by time.
package master.flame.danmaku.danmaku.model.android;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();
    @Override
    public void addItem(BaseDanmaku item) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > item.getTime()) i--;
        list.add(i, item);
    }
    @Override
    public List<BaseDanmaku> items() {
        return list;
    }
}

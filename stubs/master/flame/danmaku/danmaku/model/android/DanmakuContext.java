// Stand-in for DanmakuFlameMaster's DanmakuContext: the display settings of a DanmakuView.
package master.flame.danmaku.danmaku.model.android;
import java.util.HashMap;
import java.util.Map;
/**
 * Each setter here only stores its value and returns this; in DanmakuFlameMaster the setters also
 * update the display state and notify registered listeners, so a change reaches views already
 * playing.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float[] styleValues = new float[0];
    public boolean duplicateMerging = true;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public int margin;
    public static DanmakuContext create() {
        return new DanmakuContext();
    }
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }
    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines = lines == null ? new HashMap<>() : lines;
        return this;
    }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> map) {
        overlapping = map == null ? new HashMap<>() : map;
        return this;
    }
    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }
}

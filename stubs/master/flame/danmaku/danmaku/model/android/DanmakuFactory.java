// Stand-in for DanmakuFlameMaster's DanmakuFactory.
package master.flame.danmaku.danmaku.model.android;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
public class DanmakuFactory {
    /**
     * Every type yields a plain BaseDanmaku here, while the library builds a type-specific
     * subclass.
     */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}

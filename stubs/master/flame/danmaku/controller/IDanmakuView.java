// Stand-in for DanmakuFlameMaster's IDanmakuView (the library is not served).
package master.flame.danmaku.controller;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
public interface IDanmakuView {
    interface Callback {
        void prepared();
        void updateTimer(DanmakuTimer timer);
        void danmakuShown(BaseDanmaku danmaku);
        void drawingFinished();
    }
    void setCallback(Callback callback);
    void addDanmaku(BaseDanmaku item);
    boolean isPrepared();
    boolean isPaused();
    boolean isShown();
    long getCurrentTime();
}

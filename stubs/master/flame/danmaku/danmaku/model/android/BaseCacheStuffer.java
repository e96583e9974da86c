// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (draws one comment's text).
package master.flame.danmaku.danmaku.model.android;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);
        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}

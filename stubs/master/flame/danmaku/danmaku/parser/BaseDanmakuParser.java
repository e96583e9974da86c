// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: supplies the initial comments.
package master.flame.danmaku.danmaku.parser;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
public abstract class BaseDanmakuParser {
    protected IDisplayer mDisp;
    protected abstract IDanmakus parse();
    /**
     * The parser runs again on each call here, while the library keeps its first result.
     */
    public IDanmakus getDanmakus() {
        return parse();
    }
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        return this;
    }
    public IDisplayer getDisplayer() {
        return mDisp;
    }
}

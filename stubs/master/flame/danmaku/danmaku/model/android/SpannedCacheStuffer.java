// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer.
package master.flame.danmaku.danmaku.model.android;
public class SpannedCacheStuffer extends BaseCacheStuffer {
}

// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (spanned text, e.g. emoticons).
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}

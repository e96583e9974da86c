// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the comments it is given and draws them scrolling right to left.
package master.flame.danmaku.ui.widget;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared, started, paused, visible = true;
    private long baseTime, pauseAt;
    public DanmakuView(Context context) {
        super(context);
    }
    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    /**
     * Parsing happens at once on the calling thread, and prepared is posted to the UI thread; the
     * library prepares on its own drawing thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context == null ? DanmakuContext.create() : context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        IDanmakus initial = parser.getDanmakus();
        if (initial != null) items.addAll(initial.items());
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }
    /**
     * Does nothing here; the library can draw a frame-rate counter over the comments.
     */
    public void showFPS(boolean show) {
    }
    /**
     * Ignored here; in the library this switches caching of drawn comments on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }
    @Override
    public boolean isPrepared() {
        return prepared;
    }
    @Override
    public boolean isPaused() {
        return paused;
    }
    public void start() {
        baseTime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }
    public void pause() {
        if (!paused) {
            paused = true;
            pauseAt = SystemClock.uptimeMillis();
        }
    }
    public void resume() {
        if (paused) {
            baseTime += SystemClock.uptimeMillis() - pauseAt;
            paused = false;
            invalidate();
        }
    }
    public void show() {
        visible = true;
        setVisibility(VISIBLE);
        invalidate();
    }
    public void hide() {
        visible = false;
        setVisibility(INVISIBLE);
    }
    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }
    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pauseAt : SystemClock.uptimeMillis()) - baseTime;
    }
    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        invalidate();
    }
    public List<BaseDanmaku> getDanmakus() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !visible) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        long duration = (long) (DURATION / Math.max(0.1f, config.scrollSpeedFactor));
        Integer max = config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        // With no limit set, scrolling comments share three rows here, while the library places
        // them on any free row of the view.
        int lines = max == null || max <= 0 ? 3 : max;
        int line = 0;
        boolean pending = false;
        synchronized (items) {
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku d = it.next();
                long elapsed = now - d.getTime();
                if (elapsed > duration) {
                    it.remove();
                    continue;
                }
                pending = true;
                if (elapsed < 0 || d.text == null) continue;
                paint.setTextSize(d.textSize * config.scaleTextSize);
                float textWidth = paint.measureText(d.text.toString()) + 2 * d.padding;
                float x = getWidth() - elapsed * (getWidth() + textWidth) / duration;
                float lineHeight = paint.getTextSize() + 2 * d.padding + config.margin;
                // Fixed-top comments still move right to left here, only kept on the first row;
                // the library shows them still and centred at the top.
                float y = (d.type == BaseDanmaku.TYPE_FIX_TOP ? 0 : (line++ % lines)) * lineHeight;
                if (d.borderColor != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(d.borderColor);
                    canvas.drawRect(x, y, x + textWidth, y + lineHeight - config.margin, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                paint.setColor(d.textColor);
                paint.setShadowLayer(1f, 0, 0, d.textShadowColor);
                canvas.drawText(d.text.toString(), x + d.padding, y + d.padding - paint.ascent(), paint);
                if (callback != null && elapsed < 17) callback.danmakuShown(d);
            }
        }
        if (callback != null) {
            callback.updateTimer(timer);
            if (!pending) callback.drawingFinished();
        }
        if (pending && !paused) postInvalidateOnAnimation();
    }
}

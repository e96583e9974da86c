// Stand-in for the Lelink cast SDK: browses the devices named in the system property "lelink.devices" (comma-separated) and plays on a simulated receiver whose media lasts "lelink.duration" seconds (default 1800).
package com.hpplay.sdk.source.api;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
public class LelinkSourceSDK {
    public static final int MEDIA_TYPE_VIDEO = 102;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private IBrowseListener browseListener;
    private INewPlayerListener playerListener;
    private LelinkServiceInfo connected;
    private Timer timer;
    private CastBean bean;
    private long duration, position;
    private boolean playing;
    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }
    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }
    public void startBrowse() {
        List<LelinkServiceInfo> list = new ArrayList<>();
        int i = 0;
        for (String name : System.getProperty("lelink.devices", "").split(",")) {
            if (!name.trim().isEmpty()) list.add(new LelinkServiceInfo("device-" + i++, name.trim()));
        }
        IBrowseListener l = browseListener;
        if (l != null) new Thread(() -> l.onBrowse(IBrowseListener.BROWSE_SUCCESS, list)).start();
    }
    /**
     * Empty here, because the stub sends one browse result and keeps no scan running; the real SDK
     * stops its ongoing device search.
     */
    public void stopBrowse() {
    }
    /**
     * Only remembers the device; the real SDK opens a connection and reports it to a connect
     * listener, which this stub has no setter for.
     */
    public void connect(LelinkServiceInfo info) {
        connected = info;
    }
    public synchronized void disconnect(LelinkServiceInfo info) {
        if (connected != null && info != null && connected.getUid().equals(info.getUid())) {
            stopTimer();
            connected = null;
        }
    }
    public void setNewPlayerListener(INewPlayerListener listener) {
        playerListener = listener;
    }
    public synchronized void startPlayMedia(LelinkPlayerInfo info) {
        stopTimer();
        if (info.getLelinkServiceInfo() != null) connected = info.getLelinkServiceInfo();
        INewPlayerListener l = playerListener;
        if (connected == null || info.getUrl() == null) {
            if (l != null) l.onError(null, 210000, 210001);
            return;
        }
        bean = new CastBean();
        bean.url = info.getUrl();
        bean.uid = connected.getUid();
        duration = Long.getLong("lelink.duration", 1800L);
        position = Math.max(0, Math.min(info.getStartPosition(), duration));
        if (l != null) l.onLoading(bean);
        playing = true;
        if (l != null) l.onStart(bean);
        timer = new Timer("lelink-receiver", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 1000, 1000);
    }
    /**
     * Moves a simulated playhead one second per timer tick, where the real SDK relays positions
     * reported by the receiving device.
     */
    private synchronized void tick() {
        INewPlayerListener l = playerListener;
        if (!playing || bean == null) return;
        position++;
        if (l != null) l.onPositionUpdate(bean, duration, position);
        if (position >= duration) {
            CastBean done = bean;
            stopTimer();
            if (l != null) l.onCompletion(done, 0);
        }
    }
    public synchronized void pause() {
        if (bean != null && playing) {
            playing = false;
            if (playerListener != null) playerListener.onPause(bean);
        }
    }
    public synchronized void resume() {
        if (bean != null && !playing && timer != null) {
            playing = true;
            if (playerListener != null) playerListener.onStart(bean);
        }
    }
    public synchronized void seekTo(int seconds) {
        if (bean == null) return;
        position = Math.max(0, Math.min(seconds, duration));
        if (playerListener != null) playerListener.onSeekComplete(bean, seconds);
    }
    public synchronized void stopPlay() {
        if (bean == null) return;
        CastBean stopped = bean;
        stopTimer();
        if (playerListener != null) playerListener.onStop(stopped);
    }
    private void stopTimer() {
        if (timer != null) timer.cancel();
        timer = null;
        playing = false;
        bean = null;
    }
}

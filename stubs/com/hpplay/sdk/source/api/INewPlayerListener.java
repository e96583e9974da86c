// Stand-in for the Lelink cast SDK's INewPlayerListener: states of the remote player.
package com.hpplay.sdk.source.api;
import com.hpplay.sdk.source.bean.CastBean;
public interface INewPlayerListener {
    void onStart(CastBean castBean);
    void onLoading(CastBean castBean);
    void onPause(CastBean castBean);
    void onStop(CastBean castBean);
    void onError(CastBean castBean, int what, int extra);
    void onInfo(CastBean castBean, int what, int extra);
    void onInfo(CastBean castBean, int what, String extra);
    void onSeekComplete(CastBean castBean, int position);
    void onPositionUpdate(CastBean castBean, long duration, long position);
    void onVolumeChanged(CastBean castBean, float percent);
    void onCompletion(CastBean castBean, int what);
}

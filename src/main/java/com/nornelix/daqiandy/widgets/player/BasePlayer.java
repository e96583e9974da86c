/*
 * A video player built on JzvdStd that inflates its own layout and binds the parent's view fields.
 * For any id the layout lacks, it uses a detached placeholder view, so those fields are never
 * null. It adds optional extra controls, animated showing and hiding of control bars, a lock flag,
 * and a playback speed that is reapplied whenever playback starts and copied to the clone made in
 * cloneAJzvd. A static flag shared by all players chooses between a cropped fill and an adapted
 * video display.
 */
package com.nornelix.daqiandy.widgets.player;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.nornelix.daqiandy.R;
import cn.jzvd.JzvdStd;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
public class BasePlayer extends JzvdStd {
    public enum BarState {STATE_SHOW, STATE_HIDE}
    /**
     * This one-element array is shared by every player, so setting index 0 anywhere changes what
     * initExpanded picks for all of them.
     */
    public static boolean[] isPlayerExpanded = {false};
    public View ivPlayNext;
    public ImageView ivBarStart;
    public ViewGroup bottomLockView;
    private boolean lock;
    /**
     * The value is kept here because mediaInterface may not exist yet when setSpeed is called.
     */
    private float speed = 1f;
    public BasePlayer(Context context) {
        super(context);
    }
    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void initBind() {
        View.inflate(getContext(), getLayoutId(), this);
    }
    @Override
    public void init(Context context) {
        // The layout must be inflated before the lookups that follow. Each lookup falls back to a
        // new unattached view, so every listener call below has a target.
        initBind();
        jzvdContext = context;
        startButton = (ImageView) find(R.id.start, new ImageView(context));
        fullscreenButton = (ImageView) find(R.id.fullscreen, new ImageView(context));
        progressBar = (SeekBar) find(R.id.bottom_seek_progress, new SeekBar(context));
        currentTimeTextView = (TextView) find(R.id.current, new TextView(context));
        totalTimeTextView = (TextView) find(R.id.total, new TextView(context));
        bottomContainer = (ViewGroup) find(R.id.layout_bottom, new LinearLayout(context));
        textureViewContainer = (ViewGroup) find(R.id.surface_container, new FrameLayout(context));
        topContainer = (ViewGroup) find(R.id.layout_top, new RelativeLayout(context));
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        state = STATE_IDLE;
        batteryTimeLayout = (LinearLayout) find(R.id.battery_time_layout, new LinearLayout(context));
        bottomProgressBar = (ProgressBar) find(R.id.bottom_progress, new ProgressBar(context));
        titleTextView = (TextView) find(R.id.title, new TextView(context));
        backButton = (ImageView) find(R.id.back, new ImageView(context));
        posterImageView = (ImageView) find(R.id.poster, new ImageView(context));
        loadingProgressBar = (ProgressBar) find(R.id.loading, new ProgressBar(context));
        tinyBackImageView = (ImageView) find(R.id.back_tiny, new ImageView(context));
        batteryLevel = (ImageView) find(R.id.battery_level, new ImageView(context));
        videoCurrentTime = (TextView) find(R.id.video_current_time, new TextView(context));
        replayTextView = (TextView) find(R.id.replay_text, new TextView(context));
        clarity = (TextView) find(R.id.clarity, new TextView(context));
        mRetryBtn = (TextView) find(R.id.retry_btn, new TextView(context));
        mRetryLayout = (LinearLayout) find(R.id.retry_layout, new LinearLayout(context));
        posterImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
        clarity.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        // These three stay null when the layout has no matching view; only ivBarStart is checked
        // here.
        ivPlayNext = findViewById(R.id.ivPlayNext);
        ivBarStart = findViewById(R.id.ivBarStart);
        bottomLockView = findViewById(R.id.llBottomLock);
        // The bar's start icon forwards its click to the main start button, so both use one
        // play/pause path.
        if (ivBarStart != null) ivBarStart.setOnClickListener(v -> startButton.performClick());
    }
    private View find(int id, View fallback) {
        View v = findViewById(id);
        return v == null ? fallback : v;
    }
    public boolean isLock() {
        return lock;
    }
    public void setLock(boolean lock) {
        this.lock = lock;
    }
    public void changeBarState(ViewGroup barView, boolean isTop, BarState state, Function0<Unit> onAnimationEnd) {
        boolean show = state == BarState.STATE_SHOW;
        // If there is no bar, or it is already in the requested state, there is nothing to animate
        // and the callback runs at once. A hide request still forces INVISIBLE, which also turns a
        // GONE bar into an INVISIBLE one.
        if (barView == null || (barView.getVisibility() == View.VISIBLE) == show) {
            if (barView != null && !show) barView.setVisibility(View.INVISIBLE);
            if (onAnimationEnd != null) onAnimationEnd.invoke();
            return;
        }
        int anim = show ? (isTop ? R.anim.anim_fade_from_top : R.anim.anim_fade_up)
                : (isTop ? R.anim.anim_fade_to_top : R.anim.anim_fade_down);
        Animation animation = AnimationUtils.loadAnimation(getContext(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }
            @Override
            public void onAnimationEnd(Animation a) {
                barView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                if (onAnimationEnd != null) onAnimationEnd.invoke();
            }
            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // The bar is made visible even for a hide, so it can be seen leaving; onAnimationEnd then
        // sets the final visibility.
        barView.setVisibility(View.VISIBLE);
        barView.startAnimation(animation);
    }
    public void changeBarState(ViewGroup barView, boolean isTop, BarState state) {
        changeBarState(barView, isTop, state, null);
    }
    public void initExpanded() {
        boolean expanded = isPlayerExpanded[0];
        // Expanded players use the cropped fill display, and the others use the adapted one.
        setVideoImageDisplayType(expanded ? VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP : VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaInterface != null) mediaInterface.setSpeed(speed);
    }
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Speeds other than 1 are reapplied every time playback enters the playing state, which
        // covers a speed set before the media was prepared.
        if (speed != 1f && mediaInterface != null) mediaInterface.setSpeed(speed);
    }
    /**
     * Copies settings onto the clone made in cloneAJzvd; subclasses can override it to copy more.
     */
    public void cloneParams(BasePlayer jzvd) {
        jzvd.speed = speed;
    }
    @Override
    public void cloneAJzvd(ViewGroup vg) {
        try {
            // The clone is built through the runtime class's single-Context constructor, so every
            // subclass needs one. Without it, the exception is printed and no clone is added.
            BasePlayer jzvd = getClass().getConstructor(Context.class).newInstance(getContext());
            jzvd.setId(getId());
            jzvd.setMinimumWidth(blockWidth);
            jzvd.setMinimumHeight(blockHeight);
            vg.addView(jzvd, blockIndex, blockLayoutParams);
            cloneParams(jzvd);
            // cloneParams runs before setUp, so the speed is already set on the clone.
            jzvd.setUp(jzDataSource.cloneMe(), SCREEN_NORMAL, mediaInterfaceClass);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
    public void changeUiToPreparingClear() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }
    /**
     * An empty override, so tapping the clarity view does nothing in this player.
     */
    @Override
    protected void clickClarity() {
    }
    /** The end panels (recommendations, "view now", preview login) show in full screen, so completion stays there. */
    @Override
    public void gotoNormalCompletion() {
    }
    @Override
    public long getDuration() {
        // Until a media interface exists, the duration is reported as 0 without asking the parent.
        return mediaInterface == null ? 0 : super.getDuration();
    }
    @Override
    public void clickBack() {
        super.clickBack();
    }
}

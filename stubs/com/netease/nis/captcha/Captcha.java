// Stand-in for the NetEase Yidun captcha SDK: no dialog; validate passes at once with a fresh token.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaConfiguration c = configuration;
        if (c == null || c.listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            c.listener.onReady();
            // Token built locally from the captcha id and a UUID; the real SDK's is server-issued.
            c.listener.onValidate("true", c.captchaId + ":" + UUID.randomUUID(), "");
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }
}

// Stand-in for the NetEase Yidun captcha SDK configuration (the SDK is not served).
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    final String captchaId;
    final CaptchaListener listener;

    private CaptchaConfiguration(String captchaId, CaptchaListener listener) {
        this.captchaId = captchaId;
        this.listener = listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String id) { captchaId = id; return this; }

        public Builder listener(CaptchaListener l) { listener = l; return this; }

        /**
         * position, controlBarImageUrl and backgroundDimAmount ignore their arguments; the real
         * SDK applies them to its captcha dialog.
         */
        public Builder position(int left, int top, int width, int height) { return this; }

        public Builder controlBarImageUrl(String start, String moving, String error) { return this; }

        public Builder backgroundDimAmount(float amount) { return this; }

        public CaptchaConfiguration build(Context context) { return new CaptchaConfiguration(captchaId, listener); }
    }
}

/*
 * Keeps three integer video settings in an MMKV instance opened under the ID "PersonalConfig".
 * Each getter and setter pair reads or writes one fixed key through KvStore, and all six share the
 * single store below.
 */
package com.nornelix.daqiandy.config;

import com.tencent.mmkv.MMKV;

public class PersonalVideoConfig {

    /**
     * Opened once when the class is loaded and reused by every accessor, so all three keys live in
     * the same MMKV file.
     */
    private static final MMKV store = MMKV.mmkvWithID("PersonalConfig");

    private static final String KEY_VIDEO = "personal_video";
    private static final String KEY_VIDEO_LIKE = "personal_video_like";
    private static final String KEY_VIDEO_LOOKED = "personal_video_looked";

    public static int getVideo() {
        // 0 is the fallback handed to KvStore for this key; the other two getters pass the same
        // value.
        return KvStore.getInt(store, KEY_VIDEO, 0);
    }

    public static void setVideo(int value) {
        KvStore.putInt(store, KEY_VIDEO, value);
    }

    public static int getVideoLike() {
        return KvStore.getInt(store, KEY_VIDEO_LIKE, 0);
    }

    public static void setVideoLike(int value) {
        KvStore.putInt(store, KEY_VIDEO_LIKE, value);
    }

    public static int getVideoLooked() {
        return KvStore.getInt(store, KEY_VIDEO_LOOKED, 0);
    }

    public static void setVideoLooked(int value) {
        KvStore.putInt(store, KEY_VIDEO_LOOKED, value);
    }

}

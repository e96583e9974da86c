/*
 * Keeps app-level settings in the MMKV store with id "AppConfig": the last verification-code send
 * time, the agreement and share configuration entries, the first-start flag, the last update time
 * and the start banner. Each value has a private key constant and a save/get pair that passes the
 * store and key to KvStore. Objects go through putObject/getObject with their class, so those
 * getters return a nullable ConfigItem or BannerBean. The store handle is the only field, so a
 * getter always reads what was last saved under its key.
 */
package com.nornelix.daqiandy.config

import com.nornelix.daqiandy.bean.BannerBean
import com.nornelix.daqiandy.bean.ConfigItem
import com.tencent.mmkv.MMKV

/**
 * Kotlin creates this object and its kv handle on first access, so MMKV must already be
 * initialized by then.
 */
object AppConfig {
    //存储键值
    private val kv = MMKV.mmkvWithID("AppConfig")

    //最后一次发送验证码的时间 默认0
    private const val SEND_CODE = "send_code"


    //用户user
    private const val AGREEMENT_USER = "agreement_user"

    //隐私协议policy
    private const val AGREEMENT_PRIVACY_POLICY = "agreement_privacy_policy"

    //注销账户logOff
    private const val AGREEMENT_PRIVACY_LOG_OFF = "agreement_privacy_log_off"

    //分享App
    private const val SHARE_APP = "share_app"

    //分享视频
    private const val SHARE_FILM = "share_film"

    //分享分类
    private const val SHARE_CATEOGRY = "share_cateogry"

    //分享演员
    private const val SHARE_ACTOR = "share_actor"

    //app是否第一次启动
    private const val START_FIRST = "start_first"

    //App最后更新
    private const val START_UPDATE = "start_update"

    //广告图
    private const val APP_START_BANNER = "app_start_banner"



    //====================发送验证码========================
    fun saveSendCodeTime(time: Long) {
        // Overwrites the previous value. The unit is set by the caller and must match whatever
        // compares it with getSendCodeTime.
        KvStore.putLong(kv, SEND_CODE, time)
    }

    //最后一次发送验证码的时间
    fun getSendCodeTime(): Long = KvStore.getLong(kv, SEND_CODE, 0)

    //===========================用户协议================================
    //用户user
    fun saveAgreement(date: ConfigItem) = KvStore.putObject(kv, AGREEMENT_USER, date)
    /**
     * The class argument tells KvStore which type to rebuild, so it must match the type saved
     * under the same key.
     */
    fun getAgreement(): ConfigItem? = KvStore.getObject(kv, AGREEMENT_USER, ConfigItem::class.java)

    //隐私协议policy
    fun saveAgreementPrivacyPolicy(date: ConfigItem) =
        KvStore.putObject(kv, AGREEMENT_PRIVACY_POLICY, date)

    fun getAgreementPrivacyPolicy(): ConfigItem? =
        KvStore.getObject(kv, AGREEMENT_PRIVACY_POLICY, ConfigItem::class.java)

    //注销账户logOff
    fun saveAgreementPrivacyLogOff(date: ConfigItem) =
        KvStore.putObject(kv, AGREEMENT_PRIVACY_LOG_OFF, date)

    fun getAgreementPrivacyLogOff(): ConfigItem? =
        KvStore.getObject(kv, AGREEMENT_PRIVACY_LOG_OFF, ConfigItem::class.java)
    //===========================用户协议================================

    //===========================分享================================
    //分享App
    fun saveShareApp(date: ConfigItem) = KvStore.putObject(kv, SHARE_APP, date)
    fun getShareApp(): ConfigItem? = KvStore.getObject(kv, SHARE_APP, ConfigItem::class.java)

    //分享视频
    fun saveShareFilm(date: ConfigItem) = KvStore.putObject(kv, SHARE_FILM, date)
    fun getShareFilm(): ConfigItem? = KvStore.getObject(kv, SHARE_FILM, ConfigItem::class.java)

    //分享分类
    fun saveShareCateogry(date: ConfigItem) = KvStore.putObject(kv, SHARE_CATEOGRY, date)
    fun getShareCateogry(): ConfigItem? =
        KvStore.getObject(kv, SHARE_CATEOGRY, ConfigItem::class.java)

    //分享演员
    fun saveShareActor(date: ConfigItem) = KvStore.putObject(kv, SHARE_ACTOR, date)
    fun getShareActor(): ConfigItem? = KvStore.getObject(kv, SHARE_ACTOR, ConfigItem::class.java)
    //===========================分享================================


    //==============================启动===============================
    //app是否第一次启动
    fun saveFirstStart(first: Boolean) {
        KvStore.putBoolean(kv, START_FIRST, first)
    }

    /**
     * The default is true, so a fresh install reads true until saveFirstStart(false) is called.
     */
    fun getFirstStart(): Boolean {
        return KvStore.getBoolean(kv, START_FIRST, true)
    }

    //App最后更新
    fun saveUpdateTime(update: Long) {
        KvStore.putLong(kv, START_UPDATE, update)
    }

    /**
     * A result of 0 means no update time was ever saved.
     */
    fun getUpdateTime(): Long {
        return KvStore.getLong(kv, START_UPDATE, 0)
    }

    //广告图
    fun saveAppStartBanner(bannerData: BannerBean?) {
        // A null banner removes the key rather than storing null, so a later getAppStartBanner
        // finds no entry.
        if (bannerData == null) {
            KvStore.remove(kv, APP_START_BANNER)
        } else {
            KvStore.putObject(kv, APP_START_BANNER, bannerData)
        }
    }

    fun getAppStartBanner(): BannerBean? {
        return KvStore.getObject(kv, APP_START_BANNER, BannerBean::class.java)
    }

    //==============================启动===============================
}

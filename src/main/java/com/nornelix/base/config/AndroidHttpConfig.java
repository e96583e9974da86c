/*
 * Process-wide mutable holders for module settings and for the clock offset that
 * RetrofitClient.syncTime computes against currentTimeMillis.
 */
package com.nornelix.base.config;

import com.nornelix.base.bean.AppModuleSetting;

public class AndroidHttpConfig {
    public static AppModuleSetting appModuleSetting;
    public static long differenceTime;

    public static AppModuleSetting getAppModuleSetting() {
        return appModuleSetting;
    }
}

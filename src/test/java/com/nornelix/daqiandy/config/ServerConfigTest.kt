/*
 * Checks how ServerConfig builds its domain list per environment type. It covers the order of the
 * selected, cached and default domains, the removal of duplicates, sorting by priority, filling in
 * names with the environment name, and saved environment switches. Each test starts on PRO and
 * clears the private currentDomains map by reflection, so no list built by an earlier test is
 * reused. The defaults are localhost:18080, 18081 and 18082 for PRO, UAT and DEV.
 */
package com.nornelix.daqiandy.config

import android.app.Application
import com.nornelix.base.bean.ServerUrlBean
import com.nornelix.daqiandy.config.ServerConfig.DomainType
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerConfigTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Uses the same host for the API and H5 domains; priority defaults to 1 and name to n.
     */
    private fun bean(host: String, priority: Int = 1, name: String? = "n") = ServerUrlBean(host, host, priority, "http", name)
    private fun hosts() = ServerConfig.getDomains().map { it.apiDomain }

    @Before
    fun setUp() {
        MMKV.initialize(app)
        ServerConfig.initConfig(app)
        ServerConfig.setDomainType(DomainType.PRO)
        (ServerConfig::class.java.getDeclaredField("currentDomains").apply { isAccessible = true }.get(ServerConfig) as MutableMap<*, *>).clear()
    }

    @Test
    fun defaultsPerType() {
        // With nothing saved, the list holds only the type's default, named after the type.
        assertEquals(listOf("localhost:18080"), hosts())
        assertEquals("http://localhost:18080/", ServerConfig.getDomain().createApiUrl())
        assertEquals("PRO", ServerConfig.getDomains()[0].name)
        ServerConfig.setDomainType(DomainType.UAT)
        assertEquals(listOf("localhost:18081"), hosts())
        assertEquals("UAT", ServerConfig.getEnvName())
        ServerConfig.setDomainType(DomainType.DEV)
        assertEquals(listOf("localhost:18082"), hosts())
    }

    @Test
    fun selectedThenCachedThenDefaultsWithoutDuplicates() {
        // The cached list repeats the default and the selected host, and each appears only once in
        // the result.
        ServerConfig.saveCacheDomains(listOf(bean("c1"), bean("localhost:18080"), bean("s")))
        ServerConfig.saveSelectedDomain(bean("s"))
        // At equal priority the order is selected, then cached in saved order, then the default.
        assertEquals(listOf("s", "c1", "localhost:18080"), hosts())
        assertEquals("s", ServerConfig.getDomain().apiDomain)
        // setDomain makes m current, and its null name is filled with the environment name.
        ServerConfig.setDomain(bean("m", name = null))
        assertEquals("m", ServerConfig.getDomain().apiDomain)
        assertEquals("PRO", ServerConfig.getDomain().name)
    }

    @Test
    fun prioritySortAndNegativeCachedPriority() {
        // Cached priorities are 0, 5 and -1, while the selected s has 3.
        ServerConfig.saveCacheDomains(listOf(bean("low", 0), bean("high", 5), bean("s", -1)))
        ServerConfig.saveSelectedDomain(bean("s", 3))
        val domains = ServerConfig.getDomains()
        // Sorted from highest priority down, with the default between high and low; s ends last
        // and keeps the cached -1, not the selected 3.
        assertEquals(listOf("high", "localhost:18080", "low", "s"), domains.map { it.apiDomain })
        assertEquals(-1, domains.last().priority)
    }

    @Test
    fun saveCacheDomainsFillsNames() {
        val list = listOf(bean("c", name = null), bean("d", name = "own"))
        ServerConfig.saveCacheDomains(list)
        // saveCacheDomains writes the name into the caller's own bean.
        assertEquals("PRO", list[0].name)
        // The names are the filled one, the bean's own, and the default's environment name.
        assertEquals(listOf("PRO", "own", "PRO"), ServerConfig.getDomains().map { it.name })
    }

    @Test
    fun environmentSwitchIsSavedAndClearsThatType() {
        ServerConfig.setDomainType(DomainType.DEV)
        ServerConfig.saveSelectedDomain(bean("sel"))
        ServerConfig.saveCacheDomains(listOf(bean("cached")))
        // On DEV, the saved selected and cached domains come before the DEV default.
        assertEquals(listOf("sel", "cached", "localhost:18082"), hosts())
        // Initializing again keeps DEV as the saved type.
        ServerConfig.initConfig(app)
        assertEquals(DomainType.DEV, ServerConfig.getDomainType())
        // Setting the type again, even to the same one, drops that type's selected and cached
        // domains.
        ServerConfig.setDomainType(DomainType.DEV)
        assertEquals(listOf("localhost:18082"), hosts())
    }
}

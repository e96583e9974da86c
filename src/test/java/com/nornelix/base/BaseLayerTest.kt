/*
 * Robolectric tests, under a plain Application, for shared helpers: KvStore on MMKV, the
 * LiveDataBus, Room type converters, ServerUrlBean equality and URL building, byte-size
 * formatting, and tablet detection with image URL scaling. The device tests choose their screens
 * with qualifiers. Each of them first sets DeviceInfoUtils' private mIsPad field back to null by
 * reflection, so the result is worked out again for that screen.
 */
package com.nornelix.base

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.nornelix.base.bean.ServerUrlBean
import com.nornelix.base.utils.DeviceInfoUtils
import com.nornelix.base.utils.ImageLoadUtil
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.UnitConversionUtil
import com.nornelix.daqiandy.config.KvStore
import com.nornelix.daqiandy.config.PersonalVideoConfig
import com.nornelix.daqiandy.room.entity.FilmEntityTypeConverter
import com.nornelix.daqiandy.room.entity.StringConverter
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseLayerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun kvStoreRoundTripsAndSurvivesANewInstance() {
        // MMKV is initialized with the application before any instance is opened.
        MMKV.initialize(app)
        val kv = MMKV.mmkvWithID("KvTest")
        KvStore.putObject(kv, "o", ServerUrlBean("a", "b", 7, "https", "n"))
        KvStore.putString(kv, "s", "text")
        KvStore.putInt(kv, "i", 42)
        KvStore.putLong(kv, "l", 1L shl 40)
        KvStore.putBoolean(kv, "b", true)
        // Reads go through a fresh lookup of the same ID rather than the handle that wrote.
        val again = MMKV.mmkvWithID("KvTest")
        val o = KvStore.getObject(again, "o", ServerUrlBean::class.java)!!
        // The fields are compared as one list, so a mismatch shows every value at once.
        assertEquals(listOf("a", "b", 7, "https", "n"), listOf(o.apiDomain, o.h5Domain, o.priority, o.protocol, o.name))
        assertEquals("text", KvStore.getString(again, "s"))
        assertEquals(42, KvStore.getInt(again, "i", 0))
        assertEquals(1L shl 40, KvStore.getLong(again, "l", 0))
        assertTrue(KvStore.getBoolean(again, "b", false))
        KvStore.remove(again, "s")
        // Removal through one handle is checked through the other.
        assertNull(KvStore.getString(kv, "s"))
        // An absent key yields the given default.
        assertEquals(-1, KvStore.getInt(kv, "missing", -1))
        PersonalVideoConfig.setVideoLike(3)
        assertEquals(3, PersonalVideoConfig.getVideoLike())
    }

    @Test
    fun liveDataBusDeliversPerKey() {
        val got = ArrayList<Int>()
        // Observers are per key: only the value posted to bus_test arrives, and the one posted to
        // bus_other does not.
        LiveDataBus.get().with("bus_test", Int::class.java).observeForever { got.add(it) }
        LiveDataBus.get().with("bus_test", Int::class.java).postValue(5)
        LiveDataBus.get().with("bus_other", Int::class.java).postValue(9)
        // postValue delivers through the main looper, so the looper is run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(5), got)
        var late: String? = null
        // Setting the value before observing checks that a late observer still receives the last
        // value.
        LiveDataBus.get().with("bus_sticky", String::class.java).value = "1"
        LiveDataBus.get().with("bus_sticky", String::class.java).observeForever { late = it }
        assertEquals("1", late)
    }

    @Test
    fun roomConverters() {
        // A null column yields an empty, mutable list, which the next line adds to.
        val empty = FilmEntityTypeConverter.stringToList(null)!!
        assertTrue(empty.isEmpty())
        empty.add(FilmEntityTypeConverter.stringToList("""[{"title":"x"}]""")!![0])
        assertTrue(FilmEntityTypeConverter.listToString(empty)!!.contains("\"title\":\"x\""))
        // Unlike the film converter, the string converter maps null to null.
        assertNull(StringConverter.stringToList(null))
        val json = StringConverter.listToString(mutableListOf("a", "b"))!!
        assertEquals(listOf("a", "b"), StringConverter.stringToList(json))
    }

    @Test
    fun serverUrlBeanEqualityUsesTheTwoDomains() {
        // Priority, protocol and name all differ here, yet the beans are equal and share a hash,
        // so only the two domains count.
        val a = ServerUrlBean("api", "h5", 1, "http", "x")
        val b = ServerUrlBean("api", "h5", -3, "https", null)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // A set therefore holds the two beans as one entry.
        assertEquals(1, hashSetOf(a, b).size)
        assertFalse(a == ServerUrlBean("api", "other", 1, "http", "x"))
        // The H5 URL uses b's own protocol, https, and ends with a slash.
        assertEquals("https://h5/", b.createH5Url())
    }

    @Test
    fun unitConversion() {
        // Turns a decimal comma into a point, so the checks hold in locales that format with a
        // comma.
        val f = { s: String -> s.replace(',', '.') }
        assertEquals("500B", UnitConversionUtil.bytes2kb(500))
        // 1536 bytes is 1.5 K, 5*1024*512 is 2.5 M, and three times 1024 cubed prints one decimal
        // as 3.0G.
        assertEquals("1.5K", f(UnitConversionUtil.bytes2kb(1536)))
        assertEquals("2.5M", f(UnitConversionUtil.bytes2kb(5L * 1024 * 512)))
        assertEquals("3.0G", f(UnitConversionUtil.bytes2kb(3L * 1024 * 1024 * 1024)))
    }

    private fun resetPad() = DeviceInfoUtils::class.java.getDeclaredField("mIsPad").apply { isAccessible = true }.set(DeviceInfoUtils, null)

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    fun isPadOnATablet() {
        resetPad()
        // A null context gives false even on a tablet-size screen.
        assertFalse(DeviceInfoUtils.isPad(null))
        assertTrue(DeviceInfoUtils.isPad(app))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun isPadOnAPhoneAndScaledUrl() {
        resetPad()
        assertFalse(DeviceInfoUtils.isPad(app))
        // At xxhdpi a width of 100 comes out as w_300 in the x-oss-process parameter, and the
        // existing k=v parameter is kept.
        val url = ImageLoadUtil.createScaleUrl(app, "http://h/a.jpg?k=v", 100)
        assertEquals("image/resize,w_300,m_lfit", Uri.parse(url).getQueryParameter("x-oss-process"))
        assertEquals("v", Uri.parse(url).getQueryParameter("k"))
        val wide = ImageLoadUtil.createScaleUrl(app, "http://h/a.jpg", 375)
        // 375 comes out as 1080, which equals the 360 dp screen width at a density of 3.
        assertEquals("image/resize,w_1080,m_lfit", Uri.parse(wide).getQueryParameter("x-oss-process"))
    }
}

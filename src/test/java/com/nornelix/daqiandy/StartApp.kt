/*
 * Launches the app's launcher activity under Robolectric, with native graphics on a phone-size
 * screen. It lets the main looper run for two seconds of looper time, then draws every window into
 * one full-screen bitmap and saves it as a PNG. Windows are found by reading WindowManagerGlobal's
 * mViews list by reflection. They are drawn in order of window type, each one centered, with a
 * scrim before every window after the first. The output path comes from the start.png system
 * property, or else target/start.png.
 */
package com.nornelix.daqiandy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.WindowManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: launches the manifest's launcher activity as the phone would and writes a PNG of what it shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Takes the first activity in the app's own package that matches MAIN and LAUNCHER;
        // first() throws if there is none.
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        // The intent gets the resolved class name, so the built activity receives a launch intent
        // aimed at itself.
        Robolectric.buildActivity(cls, main.setClassName(app, info.name)).setup()
        // Each round advances the main looper by 100 ms and sleeps 50 ms of real time for
        // background threads, 20 rounds in all.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) }
        val global = Class.forName("android.view.WindowManagerGlobal")
        val wm = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(wm) as List<View>
        val dm = app.resources.displayMetrics
        // Full screen in pixels: 360x640 dp at xhdpi is 720x1280.
        val bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The dialog's window is added (onStart) before the activity's (after onResume): draw by window type.
        views.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }.forEachIndexed { i, v ->
            canvas.save()
            // Every window after the lowest type gets the scrim color drawn over what lies beneath
            // it.
            if (i > 0) canvas.drawColor(0x66000000)
            // Centers windows smaller than the screen, such as a dialog.
            canvas.translate((dm.widthPixels - v.width) / 2f, (dm.heightPixels - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        val out = File(System.getProperty("start.png", "target/start.png"))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Launched ${info.name}; screenshot: ${out.absolutePath}; windows: ${views.size}")
    }
}

/*
 * Boots the app under Robolectric as a launcher would and asserts the Application and first
 * activity classes. It then prints the window's view tree, and the tree of a dialog shown over it,
 * before drawing the decor view into a bitmap. Drawing comes last, after setup has laid the
 * activity out.
 */
package com.mellador.cn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellador.cn.common.sdk.WonderApplication
import com.mellador.cn.common.view.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): Robolectric creates the Application from the manifest and
 * launches the launcher activity; this prints the screen's views with their texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WonderApplication::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and measured before it is printed or drawn.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        assertTrue(app is WonderApplication)
        assertTrue(activity is SplashActivity)

        println("Application: ${app.javaClass.name}")
        println("Screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        print(root, 1)
        // Only the most recent dialog is printed, and only while it is still showing. A dismissed
        // or absent dialog prints nothing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("Dialog over it:")
            print(it, 1)
        }

        // Bitmap.createBitmap throws on a zero width or height, so an unmeasured 0x0 root still
        // yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // use closes the stream after compress; PNG ignores the quality value of 100.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/screen.png (${bitmap.width}x${bitmap.height})")
    }

    private fun print(view: View, depth: Int) {
        // A view with no id, or one whose id has no resource entry (getResourceEntryName throws),
        // prints without a #name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text + shown)
        // Each level adds two spaces: the decor view at depth 1 gets two spaces, its children
        // four, their children six.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}

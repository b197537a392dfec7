package tmpscreens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.mellador.cn.common.view.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class TmpRenderTest {
    private fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val c = Canvas(b); c.drawColor(0xFF888888.toInt()); v.draw(c)
        File("/tmp/screens-png").mkdirs()
        File("/tmp/screens-png/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test fun render() {
        com.mellador.cn.common.view.eventsInMemory()
        val a = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        a.findViewById<View>(com.mellador.cn.report.R.id.tv_later)!!.visibility = View.VISIBLE
        a.findViewById<View>(com.mellador.cn.report.R.id.tv_id_input_tips)!!.visibility = View.VISIBLE
        a.window.decorView.let { it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); it.layout(0,0,1080,1920) }
        shot(a.window.decorView, "auth")
        val c = Robolectric.buildActivity(UpdateActivity::class.java)
        try { c.create() } catch (e: Exception) {}
        val u = c.get()
        val root = u.findViewById<View>(android.R.id.content)!!
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); root.layout(0,0,1080,1920)
        shot(root, "update")
        val t = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        shot(t.window.decorView, "browser")
    }
}

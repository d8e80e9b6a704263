/*
 * Launch smoke test. It finds the manifest's single launcher activity and starts it with the
 * launcher intent. It then checks that the first view shows the app name and that a dialog is
 * showing, and renders the screen with the dialog over it into a PNG. agree() is never called, so
 * the app is in its first-launch state.
 */
package com.xy.scan.efficiencyc

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The README's start: the launcher activity of the manifest, as the launcher opens it, on a first launch. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {

    @Test
    fun launcherOpensOnItsLayoutWithTheAgreementDialog() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if the manifest declares no launcher activity or more than one.
        val name = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        // With the default done, this runs the main looper for the full second so start-up work
        // can finish.
        idleUntil(1000)

        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(app.getString(R.string.app_name), (content.getChildAt(0) as TextView).text)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        println("screen: ${activity.javaClass.simpleName}; dialog: ${dialog.javaClass.simpleName} showing")

        val screen = activity.window.decorView
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        screen.draw(canvas)
        // A translucent black wash over the screen, with the dialog drawn on top afterwards.
        canvas.drawColor(Color.argb(120, 0, 0, 0))
        val dialogView: View = dialog.window!!.decorView
        // Centred, as a dialog window with centre gravity would be.
        canvas.translate((screen.width - dialogView.width) / 2f, (screen.height - dialogView.height) / 2f)
        dialogView.draw(canvas)
        // The path is relative to the test's working directory.
        val file = File("target/start.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath}")
    }
}

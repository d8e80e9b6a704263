/*
 * Shows a full-width panel anchored to the bottom of the screen, whose image plays a frame
 * animation while the activity is alive. onCreate inflates the layout, resizes the window and
 * starts the animation kept in drawable. onDestroy stops that same animation if it is still
 * running.
 */
package com.xy.scan.efficiencyc.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.xy.scan.efficiencyc.R

class FastUsageDialogActivity : AppCompatActivity() {

    var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_activity_usage_dialog_sup)
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The window attributes are written back because the resize only takes effect once they
        // are set on the window again.
        window.attributes = attributes
        val anim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The image in the layout must hold an AnimationDrawable, or this cast throws and onCreate
        // fails.
        drawable = anim.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null && drawable?.isRunning == true) {
            drawable?.stop()
        }
    }
}

// Stand-in for the immersive status bar library's StatusBarHelper: applies the bar colour and the light-bar flag.
package statusbar.immersive.helper

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

class StatusBarHelper private constructor(private val activity: Activity) {

    private var colorRes = 0
    private var darkFont = false

    fun setColor(colorRes: Int) = apply { this.colorRes = colorRes }

    fun setDarkFont(darkFont: Boolean) = apply { this.darkFont = darkFont }

    fun init() {
        val window = activity.window
        if (colorRes != 0) window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val decor = window.decorView
        decor.systemUiVisibility = if (darkFont) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    companion object {
        fun with(activity: Activity) = StatusBarHelper(activity)
    }
}

// Stand-in for the Kotlin Android Extensions synthetic views of layout duod_activity_main_sup (this build has no such plugin).
package kotlinx.android.synthetic.main.duod_activity_main_sup

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.scan.efficiencyc.R

/**
 * Finds the view on every access; the plugin caches it instead.
 */
val Activity.ll_one: LinearLayout get() = findViewById(R.id.ll_one)
val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)
val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.ll_two: LinearLayout get() = findViewById(R.id.ll_two)
val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
val Activity.iv_three: ImageView get() = findViewById(R.id.iv_three)

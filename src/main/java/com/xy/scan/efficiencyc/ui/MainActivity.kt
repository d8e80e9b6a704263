/*
 * Hosts a two-tab screen that swaps a home fragment and a document fragment inside fl_container,
 * and launches camera screens. Each tab click runs one sequence: updateDefault resets both tabs'
 * look, hideFragment queues hides for whichever fragments exist, then the chosen fragment is added
 * or shown and its tab is highlighted before commit. The two fragment fields are the shared state,
 * and a null field means that fragment has not been added yet. A string extra named "intent", read
 * in onCreate and onNewIntent, picks a camera mode. After an internet check, and an OCR init
 * callback when no token is held yet, toCamera maps that mode to a contentType and starts the
 * matching activity.
 */
package com.xy.scan.efficiencyc.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.ui.camera.SSXCameraNewActivity
import com.xy.scan.efficiencyc.ui.home.SSXHomeFragment
import com.xy.scan.efficiencyc.ui.mine.SSXMineDocumentFragment
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.ui.translate.SSXCameraTranslateActivity
import com.xy.scan.efficiencyc.util.FastObjectUtils
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.isInternetAvailable
import kotlinx.android.synthetic.main.duod_activity_main_sup.*
import statusbar.immersive.helper.StatusBarHelper

class MainActivity : BaseSSXActivity() {

    val handler = Handler()

    /**
     * Null until the home fragment is created or recovered in initView; hideFragment skips null
     * fields, so a fragment that was never added is never hidden.
     */
    private var XTHomeFragment: SSXHomeFragment? = null
    /**
     * Created lazily by the ll_two handler, so it can stay null for the whole life of the screen
     * if the document tab is never opened.
     */
    private var XTMineDocumentFragment: SSXMineDocumentFragment? = null
    private var lastPosition: Int = 0
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private var firstTime: Long = 0
    /**
     * Holds the wall-clock time at which initView started.
     */
    var loadTime:Long=0
    override fun setLayoutId(): Int = R.layout.duod_activity_main_sup
    var isbz=false
    var isClose = true
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Captured before any fragment work, so it marks the start of view setup.
        loadTime=System.currentTimeMillis()

            // Home is created eagerly because setDefaultFragment adds it with a non-null
            // assertion; after a recreation the fragments restored by the manager are reused.
            if (XTHomeFragment == null){
                XTHomeFragment = supportFragmentManager.fragments.filterIsInstance<SSXHomeFragment>().firstOrNull() ?: SSXHomeFragment()
                // There is no fallback here: when nothing was restored the document fragment stays
                // null and is created on the first ll_two click.
                XTMineDocumentFragment = supportFragmentManager.fragments.filterIsInstance<SSXMineDocumentFragment>().firstOrNull()
        }
        setDefaultFragment()
        ll_one.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Clicking the tab that is already selected returns early, so no transaction is
               // built and the fragment is not hidden and shown again.
               if (ll_one.isSelected){
                   return
               }

                val manager = supportFragmentManager
                val transaction = manager.beginTransaction()
                // Order matters: both tabs are cleared before this tab is re-highlighted below,
                // and both fragments are hidden in the same transaction, so only the chosen one is
                // visible after commit.
                updateDefault()
                hideFragment(transaction)
                // Each tab switch sets a white status bar with dark icons.
                StatusBarHelper.with(this@MainActivity).apply {
                    setColor(R.color.color_ffffff)
                    setDarkFont(true)
                    init()
                }
                // A null field means the fragment was never added, so it is created and added;
                // otherwise it is only shown, and the existing instance and its state are kept.
                if (XTHomeFragment == null) {
                    XTHomeFragment = SSXHomeFragment()
                    transaction.add(R.id.fl_container, XTHomeFragment!!)
                } else {
                    transaction.show(XTHomeFragment!!)
                }
                tv_one.setTextColor(resources.getColor(R.color.colorAccent))
                iv_one.setImageResource(R.mipmap.icon_home_selector)
                ll_one.isSelected = true
                transaction.commit()
            }

        })
        ll_two.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the same guard and sequence as the home tab, applied to the document
                // fragment.
                if (ll_two.isSelected){
                    return
                }

                val manager = supportFragmentManager
                val transaction = manager.beginTransaction()
                updateDefault()
                hideFragment(transaction)
                StatusBarHelper.with(this@MainActivity).apply {
                    setColor(R.color.color_ffffff)
                    setDarkFont(true)
                    init()
                }
                // The first open of the document tab adds the fragment; later opens only show it.
                if (XTMineDocumentFragment == null) {
                    XTMineDocumentFragment = SSXMineDocumentFragment()
                    transaction.add(R.id.fl_container, XTMineDocumentFragment!!)
                } else {
                    transaction.show(XTMineDocumentFragment!!)
                }
                tv_two.setTextColor(resources.getColor(R.color.colorAccent))
                iv_two.setImageResource(R.mipmap.icon_document_selector)
                ll_two.isSelected = true
                transaction.commit()
            }

        })
        // FastRxUtils.doubleClick wraps the camera button's click. The contentType 0 sent here is
        // the same value that toCamera uses for "DCScan".
        FastRxUtils.doubleClick(iv_three, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                var intent = Intent(this@MainActivity, SSXCameraNewActivity::class.java)
                intent.putExtra("contentType", 0)
                startActivity(intent)
            }

        })

    }

    /**
     * 设置默认的Fragment
     */

    private fun setDefaultFragment() {
        // Sets only a dark font here; the tab handlers also set a white status bar color.
        StatusBarHelper.with(this).apply {
            setDarkFont(true)
            init()
        }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // A restored home fragment is already added, and adding it again would make the fragment
        // manager throw, so it is shown after the hides instead; a new instance is added.
        if (XTHomeFragment!!.isAdded) {
            hideFragment(transaction)
            transaction.show(XTHomeFragment!!)
        } else {
            transaction.add(R.id.fl_container, XTHomeFragment!!)
        }
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.icon_home_selector)
        ll_one.isSelected = true
    }

    /**
     * Only queues hide operations; nothing takes effect until the caller commits this same
     * transaction.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (XTHomeFragment != null) {
            transaction.hide(XTHomeFragment!!)
        }
        if (XTMineDocumentFragment != null) {
            transaction.hide(XTMineDocumentFragment!!)
        }
    }

    /**
     * 点击事件中处理默认状态
     */

    private fun updateDefault() {

        // isSelected is also the guard that the click handlers check, so clearing it here is what
        // lets the other tab respond to the next click.
        ll_one.isSelected = false
        ll_two.isSelected = false

        tv_one.setTextColor(resources.getColor(R.color.color_cccccc))
        tv_two.setTextColor(resources.getColor(R.color.color_cccccc))


        iv_one.setImageResource(R.mipmap.icon_home)
        iv_two.setImageResource(R.mipmap.icon_document)

    }


    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // The app exits only when two presses fall within 2000 ms. For example, presses at 10000
        // and 11500 differ by 1500, so the second one finishes the activity. A press at 13000
        // after one at 10000 shows the toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {

            // Calls finish() directly instead of the default back handling.
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "last_position" and read back by onRestoreInstanceState below.
        outState.putInt("last_position", lastPosition)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the launch extra named "intent"; routing runs only when FastObjectUtils.isNotEmpty
        // accepts the value.
        var intent = getIntent().getStringExtra("intent")
        if (FastObjectUtils.isNotEmpty(intent)) {
            // Only the four listed values trigger an action; any other value matches no branch and
            // goes straight to removeExtra.
            when (intent) {
                "clsb" -> {
                    // With no network, the toast is shown and the method returns before
                    // removeExtra, so the extra is left on the intent.
                    if (isInternetAvailable()) {
                        // With a token already held, the camera opens right away; otherwise
                        // opening waits for initOcr to report a result.
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("clsb")
                        } else {
                            // The camera launch is deferred to this callback, and a false result
                            // opens nothing and shows no message.
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("clsb")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "trans" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("trans")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("trans")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "clhgzsb" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("clhgzsb")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("clhgzsb")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "DCScan" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("DCScan")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("DCScan")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }

            // Reached only when routing did not return early for lack of network.
            getIntent().removeExtra("intent")
        }

    }

    /**
     * Adds no behaviour and defers entirely to the base class.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Maps each type to a contentType: "clsb" is 8, "trans" is 6, "clhgzsb" is 7 and "DCScan" is
     * 0. An unknown type keeps the default 0 and so opens the camera the same way as "DCScan".
     */
    private fun toCamera(type: String) {
        var contentType = 0
        when (type) {
            "clsb" -> contentType = 8
            "trans" -> contentType = 6
            "clhgzsb" -> contentType = 7
            "DCScan" -> contentType = 0
        }

        // contentType 6 opens SSXCameraTranslateActivity with no extras; every other value goes to
        // SSXCameraNewActivity under the "contentType" key.
        if (contentType == 6) {
            startActivity(Intent(this, SSXCameraTranslateActivity::class.java))
        } else {
            val intent = Intent(this, SSXCameraNewActivity::class.java)
            intent.putExtra("contentType", contentType)
            startActivity(intent)
        }


    }

    /**
     * Runs when this existing instance receives a new intent, and applies the same four branches
     * as onCreate to that intent's extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The mode is read from the intent passed in here, not from getIntent().
        var type = intent!!.getStringExtra("intent")
        if (FastObjectUtils.isNotEmpty(type)) {
            when (type) {
                "clsb" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("clsb")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("clsb")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "trans" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("trans")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("trans")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "clhgzsb" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("clhgzsb")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("clhgzsb")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                "DCScan" -> {
                    if (isInternetAvailable()) {
                        if (SSXFastAppConfig.hasGotToken()) {
                            toCamera("DCScan")
                        } else {
                            FastOcrUtilSup.initOcr(this, object : FastOcrUtilSup.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera("DCScan")
                                    }
                                }
                            })
                        }


                    } else {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }
            getIntent().removeExtra("intent")
        }

    }

    /**
     * Adds only a verbose log entry tagged "showInterstitial" to the base resume handling.
     */
    override fun onResume() {
        super.onResume()
        Log.v("showInterstitial", "onResume");

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

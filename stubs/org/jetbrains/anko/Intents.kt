// Stand-in for Anko's Context.startActivity<T>() (Anko is not served by a registry here).
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

/**
 * Takes no extras, unlike Anko's, which accepts vararg extra pairs.
 */
inline fun <reified T : Any> Context.startActivity() = startActivity(Intent(this, T::class.java))

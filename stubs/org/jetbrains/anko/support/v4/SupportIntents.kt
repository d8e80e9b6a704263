// Stand-in for Anko's Fragment.startActivity<T>() (Anko is not served by a registry here).
package org.jetbrains.anko.support.v4

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Takes no extras, unlike Anko's, which accepts vararg extra pairs.
 */
inline fun <reified T : Any> Fragment.startActivity() = startActivity(Intent(requireContext(), T::class.java))

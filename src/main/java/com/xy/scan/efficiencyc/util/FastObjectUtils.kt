/*
 * Emptiness checks that Java can call as statics through @JvmStatic.
 */
package com.xy.scan.efficiencyc.util

object FastObjectUtils {

    /**
     * Only the listed types can be empty; anything else, such as an IntArray or the number 0,
     * counts as non-empty.
     */
    @JvmStatic
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        else -> false
    }

    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}

/*
 * Link and description nested in CarResult's baike_info.
 */
package vision.car.model.result

import java.io.Serializable

/**
 * Serializable so instances can be passed whole; both fields may stay null when absent.
 */
data class BaikeInfo(
    var baike_url: String? = null,
    var description: String? = null
) : Serializable {
    /**
     * Prints both fields, nulls included, e.g. BaikeInfo(baike_url=null, description=null).
     */
    override fun toString(): String {
        return "BaikeInfo(baike_url=$baike_url, description=$description)"
    }
}

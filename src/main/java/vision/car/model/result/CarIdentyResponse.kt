/*
 * Car recognition response with an optional colour text, the located box, a log id and the
 * CarResult candidates.
 */
package vision.car.model.result

import java.io.Serializable

/**
 * Every field has a default, so an instance can be built empty. Serializable lets it go into
 * intent extras.
 */
data class CarIdentyResponse(
    var color_result: String? = null,
    var location_result: LocationResult? = null,
    var log_id: Long = 0,
    var result: List<CarResult>? = null
) : Serializable {
    /**
     * Output labels this as CarIdentyResponse; log_id defaults to 0 and result stays null unless
     * set.
     */
    override fun toString(): String {
        return "CarIdentyResponse(color_result=$color_result, location_result=$location_result, log_id=$log_id, result=$result)"
    }
}

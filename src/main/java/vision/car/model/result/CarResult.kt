package vision.car.model.result

import java.io.Serializable

/**
 * One car model candidate of the car recognition cloud.
 */
data class CarResult(
    var name: String? = null,
    var score: Double = 0.0,
    var year: String? = null,
    var baike_info: BaikeInfo? = null
) : Serializable

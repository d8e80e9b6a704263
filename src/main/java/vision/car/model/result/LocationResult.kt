/*
 * A box given by its left and top corner, its width and its height, all 0 by default.
 */
package vision.car.model.result

import java.io.Serializable

data class LocationResult(
    var left: Int = 0,
    var top: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Serializable

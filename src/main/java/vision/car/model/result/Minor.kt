/*
 * Pairs a probability score with optional text as a serializable, mutable value.
 */
package vision.car.model.result

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Minor(
    var probability: Double = 0.0,
    var words: String? = null
) : Serializable {
    override fun toString(): String {
        return "Minor(probability=$probability, words=$words)"
    }
}

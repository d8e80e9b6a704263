/*
 * Seal recognition response holding a log id, a result count and the SealResult entries.
 */
package vision.car.model.result

import java.io.Serializable

/**
 * Seal recognition result: each seal has its main text `major` and its other lines `minor`.
 */
data class SealIdentyResponse(
    var log_id: Long = 0,
    var result_num: Int = 0,
    var result: List<SealResult>? = null
) : Serializable

/**
 * type is a plain string, and parts that are absent stay null.
 */
data class SealResult(
    var type: String? = null,
    var major: Minor? = null,
    var minor: List<Minor>? = null
) : Serializable

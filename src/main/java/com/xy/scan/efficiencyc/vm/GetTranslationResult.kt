package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.repository.CameraRepositor
import java.util.HashMap
import okhttp3.MultipartBody

/**
 * 根据给定的参数获取翻译结果。
 *
 * @param repositor 执行请求的相机仓库。
 * @param access_token 用于身份验证的访问令牌。
 * @param mRequstBody 请求参数的映射表。
 * @param request_img_part 包含待翻译图片的多部分请求体。
 * @return 仓库返回的翻译结果。
 */
suspend fun getTranslationResult(
    repositor: CameraRepositor,
    access_token: String,
    mRequstBody: HashMap<String, Any>,
    request_img_part: MultipartBody.Part
): Any? {
    // 通过仓库发起获取翻译结果的请求
    return repositor.getTranslation(access_token, mRequstBody, request_img_part)
}

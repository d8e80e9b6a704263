/*
 * Deletes the given file entity through the repository, then posts the event key to the view
 * model's status so its observers learn the deletion finished.
 */
package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.repository.CameraRepositor

/**
 * If the repository deletion throws, no event key is posted.
 */
suspend fun deleteFileInner(
    repositor: CameraRepositor, // 仓库，用于执行删除文件的具体操作
    photoDaoBean: FileDaoBean, // 文件的数据库实体对象，包含了需要被删除的文件的相关信息
    viewModel: FastCameraViewModel, // 删除完成后在其状态中写入事件键
    keyEvent: String // 删除完成后写入状态的事件键
) {
    // 调用仓库方法执行文件删除操作
    repositor.deleteFile(photoDaoBean)
    // 更新状态，表明文件已被删除
    viewModel.status.postValue(keyEvent)
}

package com.xy.scan.efficiencyc.vm

import androidx.lifecycle.MutableLiveData
import com.xy.scan.efficiencyc.dao.FileDaoBean
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * 删除文件的方法。
 * 通过异步协程执行实际的删除操作，同时更新操作状态。
 *
 * @param photoDaoBean 需要删除的文件实体类。
 * @param keyEvent 删除完成后写入状态的事件键。
 */
internal fun FastCameraViewModel.deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) {
    // 重新创建状态对象，用于接收删除操作的结果
    status = MutableLiveData()
    // 启动协程执行删除操作
    viewModelScope.launch {
        // 调用 deleteFileInner 函数，具体删除文件的逻辑实现
        // 参数说明：
        // - cameraRepository: 相机仓库，提供文件操作相关的方法
        // - photoDaoBean: 文件实体类，包含待删除文件的相关信息
        // - this@deleteFile: 删除完成后更新其状态
        // - keyEvent: 删除完成后写入状态的事件键
        deleteFileInner(cameraRepository, photoDaoBean, this@deleteFile, keyEvent)
    }
}

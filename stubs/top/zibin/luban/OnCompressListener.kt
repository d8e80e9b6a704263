// Stand-in for the Luban image compressor's listener (top.zibin.luban), which is not served.
package top.zibin.luban

import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

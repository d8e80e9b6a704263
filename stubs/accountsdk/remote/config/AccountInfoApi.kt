// Stand-in for the maker's remote key service: it hands over the keys given as settings (the system
// properties ssx.baidu.ak, ssx.baidu.sk, ssx.appkey, ssx.huoshan.ak, ssx.huoshan.sk) and none when unset.
package accountsdk.remote.config

open class EventListener {
    open fun baiduInfro(ak: String?, sk: String?) {}
    open fun jishuInfro(appKey: String?) {}
    open fun zijieInfro(key: String?, value: String?) {}
}

object AccountInfoApi {

    fun fetchConfig(app: String, debug: Boolean, listener: EventListener) {
        val ak = System.getProperty("ssx.baidu.ak")
        val sk = System.getProperty("ssx.baidu.sk")
        if (ak != null && sk != null) listener.baiduInfro(ak, sk)
        System.getProperty("ssx.appkey")?.let { listener.jishuInfro(it) }
        val huoshanAk = System.getProperty("ssx.huoshan.ak")
        val huoshanSk = System.getProperty("ssx.huoshan.sk")
        if (huoshanAk != null && huoshanSk != null) listener.zijieInfro(huoshanAk, huoshanSk)
    }
}

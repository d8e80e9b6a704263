/*
 * Exercises FastCameraViewModel, its helper functions and SSXRemoteDataSource against the `server`
 * fixture, checking that recognition, translation, file and list calls publish their results to
 * LiveData. Each test resolves the view model from Koin after agree(), fires calls, then reads
 * each LiveData through await. The server switches (akExpected, updateCode, translateCode,
 * translateNoData, failNext) steer the responses. reset puts the first four back after every test,
 * so the next test starts from a server that succeeds.
 */
package com.xy.scan.efficiencyc.data

import androidx.lifecycle.LiveData
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.bean.SSXFastSupFeedbackBean
import com.xy.scan.efficiencyc.bean.SSXFastSupUpdateRequest
import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.repository.datasource.SSXRemoteDataSource
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.vm.*
import com.xy.scan.efficiencyc.vm.deleteFile as deleteFileExt
import com.xy.scan.efficiencyc.vm.updateFile as updateFileExt
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler

class DataTest : AppTest() {
    private lateinit var vm: FastCameraViewModel
    /**
     * img is the request map for the recognition calls; anyImg builds a new HashMap<String, Any>
     * copy each time it is read, so no two helper calls share one map instance.
     */
    private val img = hashMapOf("image" to "aW1n")
    private val anyImg: HashMap<String, Any> get() = HashMap(img)

    @Before
    fun setUp() {
        // Consent must come before the Koin lookup; SplashTest shows Koin has no context until the
        // user agrees.
        agree()
        vm = KoinContextHandler.get().get()
    }

    @After
    fun reset() {
        server.akExpected = null; server.updateCode = 200; server.translateCode = 0; server.translateNoData = false
    }

    /**
     * Polls via idleUntil until the LiveData holds a non-null value. A value left by an earlier
     * call satisfies it at once, which is why tests set a LiveData to null before reissuing a
     * call.
     */
    private fun <T> await(ld: LiveData<T>): T? {
        idleUntil { ld.value != null }
        return ld.value
    }

    /**
     * Plain-text bodies serve as the from/to language fields and as the content of the dummy image
     * part.
     */
    private fun text(s: String) = RequestBody.create(MediaType.parse("text/plain"), s)
    private fun part() = MultipartBody.Part.createFormData("image", "a.jpg", text("img"))
    /**
     * Issues one en-to-zh translation with fixed arguments, so outcomes differ only by the server
     * switches.
     */
    private fun translate() = vm.getTranslation("t", hashMapOf("from" to text("en"), "to" to text("zh")), part())

    @Test
    fun recognitionCallsPostTheCloudResults() {
        // All seven requests are fired before any await; await then checks each LiveData in turn.
        vm.businessLicense("t", img); vm.carIdenty("t", img); vm.carQuality("t", img)
        vm.redWine("t", img); vm.sealIdenty("t", img); vm.stretchRestore("t", img); translate()
        assertNotNull(await(vm.businessLicenseData)!!.words_result!!["单位名称"]!!.words)
        assertNotNull(await(vm.carIdentyData)!!.result!![0].baike_info!!.baike_url)
        assertNotNull(await(vm.carQualityData)!!.words_result)
        assertNotNull(await(vm.redWineData)!!.result!!.wineNameCn)
        assertNotNull(await(vm.sealIdentyData)!!.result!![0].major!!.words)
        // Expects the same image string that was sent in img to come back in the stretch-restore
        // result.
        assertEquals("aW1n", await(vm.GXStretchRestoreData)!!.image)
        assertNotNull(await(vm.translation)!!.sumDst)
        // A successful translation also posts false to tanslationsError, an explicit no-error
        // state rather than null.
        assertEquals(false, await(vm.tanslationsError))
    }

    @Test
    fun translationFailureOrEmptyDataPostsError() {
        // A nonzero translateCode makes the server answer with an error code, which must surface
        // as true on tanslationsError.
        server.translateCode = 52001
        translate()
        assertEquals(true, await(vm.tanslationsError))
        // tanslationsError is cleared so await cannot return the first run's true. With code 0 but
        // no data, the result must still count as an error and translation must stay null.
        server.translateCode = 0; server.translateNoData = true; vm.tanslationsError.value = null
        translate()
        assertEquals(true, await(vm.tanslationsError))
        assertNull(vm.translation.value)
    }

    @Test
    fun helpersPublishOnlySuccess() {
        // runBlocking lets the suspending helpers run straight from the test thread.
        runBlocking {
            // failNext makes the next v1/car request fail, so this first carIdentyFetch must leave
            // carIdentyData null: the helpers publish only on success.
            server.failNext("v1/car")
            carIdentyFetch(vm, "t", anyImg)
            assertNull(vm.carIdentyData.value)
            carIdentyFetch(vm, "t", anyImg); carQualityFetch(vm, "t", anyImg); vm.redWineCoroutine("t", anyImg)
            FastCameraViewModelSealIdenty(vm, "t", img).sealIdenty()
            FastCameraViewModelStretchRestore(vm, "t", img).stretchRestore()
            vm.businessLicense("t", HashMap<String, Any?>(img))
            // These calls return SSXFastResultData instead of posting to LiveData, so they are
            // checked by type.
            assertTrue(vm.carIdentyResult("t", HashMap(img)) is SSXFastResultData.Success<*>)
            assertTrue(vm.sealIdentyResultCoroutine("t", anyImg) is SSXFastResultData.Success<*>)
            assertTrue(getTranslationResult(vm.cameraRepository, "t", hashMapOf("from" to "en"), part()) is SSXFastResultData.Success<*>)
        }
        // Every LiveData that a helper published to must now hold a value.
        listOf(vm.carIdentyData, vm.carQualityData, vm.redWineData, vm.sealIdentyData, vm.GXStretchRestoreData, vm.businessLicenseData)
            .forEach { assertNotNull(await(it)) }
    }

    @Test
    fun fileRecordsAreKeptInSqlite() {
        val a = FileDaoBean().apply { title = "a"; images = "[\"/p.jpg\"]" }
        val b = FileDaoBean().apply { title = "b" }
        vm.insertFile(a, "save_insert")
        val id = await(vm.id)!!
        // b is inserted after a, which fixes the expected order a2, b in the list below.
        vm.id.value = null; vm.insertFile(b, "save_insert"); await(vm.id)
        // updateFile posts the updated row's id, which must equal the id that a received on
        // insert.
        a.title = "a2"; vm.id.value = null; vm.updateFile(a, "k")
        assertEquals(id, await(vm.id))
        vm.queryFile(id.toInt())
        assertEquals("a2", await(vm.fileBean)!!.title)
        // Reads go through a second view model lookup, so the rows must come from storage and not
        // from values posted on vm.
        val vm2: FastCameraViewModel = KoinContextHandler.get().get()
        vm2.queryFileList()
        assertEquals(listOf("a2", "b"), await(vm2.fileList)!!.map { it.title })
        // deleteFile posts the deleted record's id, which needs b.id to have been filled in by the
        // insert.
        vm2.deleteFile(b, "k")
        assertEquals(b.id, await(vm2.id))
        // The extension forms imported as updateFileExt and deleteFileExt post the given string to
        // status instead of posting an id.
        a.title = "a3"; vm2.updateFileExt(a, "renamed")
        assertEquals("renamed", await(vm2.status))
        vm2.queryFileBody(id.toInt())
        assertEquals("a3", await(vm2.fileBean)!!.title)
        vm2.deleteFileExt(a, "deleted")
        assertEquals("deleted", await(vm2.status))
        // With both records deleted, queryFileListBody must post an empty list, not null.
        vm2.fileList.value = null; vm2.queryFileListBody()
        assertEquals(0, await(vm2.fileList)!!.size)
    }

    @Test
    fun cardTypesAndFunctionLists() {
        vm.getCardType()
        val cards = await(vm.cardTypes)!!
        // Nine card types, with exactly one of them preselected.
        assertEquals(9, cards.size)
        assertEquals(listOf("银行卡"), cards.filter { it.selected }.map { it.type })
        // Arguments (0, 1) give three entries with an empty first one, while (1, 1) give a single
        // entry.
        vm.getFuncationData(0, 1)
        assertEquals(listOf("", "证件扫描", "拍图识字"), await(vm.functions))
        vm.functions.value = null; vm.getFuncationData(1, 1)
        assertEquals(listOf("证件扫描"), await(vm.functions))
    }

    @Test
    fun feedbackAndUpdateAnswerByCode() = runBlocking {
        val remote: SSXRemoteDataSource = KoinContextHandler.get().get()
        assertEquals("ok", remote.feedback(SSXFastSupFeedbackBean(content = "hello")).getData())
        assertTrue(server.feedbacks().last().contains("hello"))
        assertEquals(1, remote.getUpdateStatu(SSXFastSupUpdateRequest()).getData()!!.status)
        // A 500 answer on update, and a forced failure on feedback, must come back as Error rather
        // than being thrown.
        server.updateCode = 500
        assertTrue(remote.getUpdateStatu(SSXFastSupUpdateRequest()) is SSXFastResultData.Error)
        server.failNext("api/feedback")
        assertTrue(remote.feedback(SSXFastSupFeedbackBean()) is SSXFastResultData.Error)
    }

    /**
     * Runs FastOcrUtilSup.initOcr and returns the init result and the token. token starts at the
     * sentinel "none" because null is a valid reported token. Only the token listener is waited
     * on; ok is whatever the init listener has set by then.
     */
    private fun initOcr(): Pair<Boolean?, String?> {
        var ok: Boolean? = null
        var token: String? = "none"
        FastOcrUtilSup.initOcr(app, object : FastOcrUtilSup.InitListener {
            override fun onResult(result: Boolean?) { ok = result }
        }, object : FastOcrUtilSup.TokenListener {
            override fun onResult(t: String?) { token = t }
        })
        idleUntil { token != "none" }
        return ok to token
    }

    @Test
    fun initOcrKeepsTheTokenOfTheStoredKeys() {
        // With both keys stored, init succeeds and reports the same token that SSXFastAppConfig
        // keeps.
        FastMmkvUtil.set("baidu_ak", "ak"); FastMmkvUtil.set("baidu_sk", "sk")
        val (ok, token) = initOcr()
        assertEquals(true, ok)
        assertEquals(token, SSXFastAppConfig.getToken())
        assertTrue(SSXFastAppConfig.hasGotToken())
    }

    @Test
    fun initOcrReportsFalseWithoutKeysOrWhenRefused() {
        // With no keys, init gives false and a null token. With keys that the server refuses
        // (akExpected differs from "ak"), the result is the same and no token is kept.
        assertEquals(false to null, initOcr())
        FastMmkvUtil.set("baidu_ak", "ak"); FastMmkvUtil.set("baidu_sk", "sk"); server.akExpected = "other"
        assertEquals(false to null, initOcr())
        assertFalse(SSXFastAppConfig.hasGotToken())
    }
}

/*
 * Wraps CameraRepositor calls for remote recognition services and stored file records, and builds
 * two fixed option lists locally, publishing every outcome into the LiveData fields below. The six
 * recognition methods that take a String map send an access token and that map, then post the
 * unwrapped getData() result, which may be null. The file methods insert, update and delete all
 * post into the same id field, and queryFile and queryFileList fill fileBean and fileList.
 * getCardType and getFuncationData never touch the repository.
 */
package com.xy.scan.efficiencyc.vm

import android.annotation.SuppressLint

import com.xy.scan.efficiencyc.bean.BusinessLicenseResponse
import com.xy.scan.efficiencyc.bean.CarQualityResponse
import com.xy.scan.efficiencyc.bean.RedWineResponse
import com.xy.scan.efficiencyc.bean.SSXFastCardTypeBean
import com.xy.scan.efficiencyc.bean.SSXFastStretchRestoreResponse
import com.xy.scan.efficiencyc.bean.TranslationResponse
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.repository.CameraRepositor
import com.xy.scan.efficiencyc.vm.base.FastBaseViewModel

import androidx.lifecycle.MutableLiveData

import okhttp3.RequestBody

import okhttp3.MultipartBody

import vision.car.model.result.CarIdentyResponse
import vision.car.model.result.SealIdentyResponse

/**
 * Every method runs through launchUI and publishes its result by postValue on a MutableLiveData, so
 * callers observe fields instead of getting return values.
 */
class FastCameraViewModel(val cameraRepository: CameraRepositor): FastBaseViewModel(){
    var functions: MutableLiveData<List<String>> = MutableLiveData()
    var fileList: MutableLiveData<List<FileDaoBean>> = MutableLiveData()
    var cardTypes: MutableLiveData<List<SSXFastCardTypeBean>> = MutableLiveData()
    var status: MutableLiveData<String> = MutableLiveData()
    /**
     * Shared by insertFile, updateFile and deleteFile, so an observer cannot tell which operation
     * produced a value, and per LiveData postValue rules only the last of several quick posts may
     * be delivered.
     */
    var id: MutableLiveData<Long> = MutableLiveData()
    var fileBean: MutableLiveData<FileDaoBean> = MutableLiveData()
    val GXStretchRestoreData: MutableLiveData<SSXFastStretchRestoreResponse> = MutableLiveData()
    val redWineData: MutableLiveData<RedWineResponse> = MutableLiveData()
    val carIdentyData: MutableLiveData<CarIdentyResponse> = MutableLiveData()
    val carQualityData: MutableLiveData<CarQualityResponse> = MutableLiveData()
    val sealIdentyData: MutableLiveData<SealIdentyResponse> = MutableLiveData()
    val businessLicenseData: MutableLiveData<BusinessLicenseResponse> = MutableLiveData()
    val translation: MutableLiveData<TranslationResponse> = MutableLiveData()
    /**
     * Written on every getTranslation call, false on success, so it also clears an earlier error.
     */
    var tanslationsError: MutableLiveData<Boolean> = MutableLiveData()

    fun businessLicense(access_token: String, body: HashMap<String, String>) = launchUI {
        // A null repository result or null data is posted as null, so observers of
        // businessLicenseData must handle null; the same holds for the other token-and-map methods
        // below.
        businessLicenseData.postValue(cameraRepository.businessLicense(access_token,body)?.getData())
    }

    fun carIdenty(access_token: String, body: HashMap<String, String>) = launchUI {
        carIdentyData.postValue(cameraRepository.carIdenty(access_token,body)?.getData())
    }

    fun carQuality(access_token: String, body: HashMap<String, String>) = launchUI {
        carQualityData.postValue(cameraRepository.carQuality(access_token,body)?.getData())
    }

    /**
     * The parameter order matches insertFile and updateFile, but this call passes the bean first,
     * while those two pass keyEvent first.
     */
    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent:String) = launchUI {
        id.postValue(cameraRepository.deleteFile(photoDaoBean, keyEvent))
    }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {

        // Entries are added in display order, and only the first one is built with true; every
        // other entry gets false.
        var objects=ArrayList<SSXFastCardTypeBean>()
        objects.add(
            SSXFastCardTypeBean(
                "银行卡",
                true
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "身份证",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "户口本",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "户口本(双拼)",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "护照",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "驾驶证",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "行驶证",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "卡证",
                false
            )
        )
        objects.add(
            SSXFastCardTypeBean(
                "卡证(双拼)",
                false
            )
        )
        // postValue hands the finished list to the main thread, so this coroutine does not need to
        // run there.
        cardTypes.postValue(objects)
    }

    /**
     * 功能包：isagin 是否重拍，contentType来源页面类别
     */
    fun getFuncationData(isagin: Int, contentType: Int) = launchUI {
        var functionData: MutableList<String> = ArrayList()
        // With isagin 0 the list is ["", "证件扫描", "拍图识字"] regardless of contentType; with any other
        // isagin, contentType 2 gives ["拍图识字"], and a contentType outside 0 to 2 posts an empty
        // list.
        if (isagin == 0) {
            functionData.add("")
            functionData.add("证件扫描")
            functionData.add("拍图识字")
        } else {
            when (contentType) {
                0 -> {
                    functionData.add("")
                }
                1 -> functionData.add("证件扫描")
                2 -> functionData.add("拍图识字")
            }
        }
        functions.postValue(functionData)
    }

    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        id.postValue(cameraRepository.insertFile(keyEvent,photoDaoBean))
    }

    fun queryFile(index: Int) = launchUI {
        // The index is passed straight to the repository, and whatever it returns, including null,
        // replaces fileBean.
        fileBean.postValue(cameraRepository.queryFile(index))
    }

    // The name argument is accepted but not passed on; the whole list is queried.
    fun queryFileList(name: String? = null) = launchUI {
        fileList.postValue(cameraRepository.queryFileList())
    }

    fun redWine(access_token: String, body: HashMap<String, String>) = launchUI {
        redWineData.postValue(cameraRepository.redWine(access_token,body)?.getData())
    }

    fun sealIdenty(access_token: String, body: HashMap<String, String>) = launchUI {
        sealIdentyData.postValue(cameraRepository.sealIdenty(access_token,body)?.getData())
    }

    fun stretchRestore(access_token: String, body: HashMap<String, String>) = launchUI {
        GXStretchRestoreData.postValue(cameraRepository.stretchRestore(access_token,body)?.getData())
    }

    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI  {
        id.postValue(cameraRepository.updateFile(keyEvent,photoDaoBean))
    }

    fun getTranslation(
        access_token: String,
        mRequstBody: HashMap<String, RequestBody>,
        request_img_part: MultipartBody.Part
    ) = launchUI {
        // Posts the translation data to translation, and whether it is missing: true when the
        // repository returns null or its data is null.
        val data = cameraRepository.getTranslation(
            access_token,
            mRequstBody,
            request_img_part
            ) ?.getData()
        // On failure translation is not posted, so it keeps its previous value; observers should
        // check tanslationsError instead of waiting on translation.
        data?.let { translation.postValue(it) }
        // Posted after translation, so a successful call yields translation followed by false, and
        // a failed one yields only true.
        tanslationsError.postValue(data == null)
    }
}

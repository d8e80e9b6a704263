/*
 * Mutable record mirroring one row of FileDatabase's file table. isFolder is stored there as 0 or
 * 1, and id 0 means not yet inserted.
 */
package com.xy.scan.efficiencyc.dao

import java.io.Serializable

/**
 * One saved document (or folder) of the file records; images is a JSON array of image paths.
 */
class FileDaoBean : Serializable {
    var id: Long = 0
    var title: String? = null
    var creatTime: Long = 0
    var updateTime: Long = 0
    var type: Int = 0
    var cardType: String? = null
    var images: String? = null
    var isFolder: Boolean = false
    var level: Int = 0
}

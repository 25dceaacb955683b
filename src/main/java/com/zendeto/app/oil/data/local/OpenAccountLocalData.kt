package com.zendeto.app.oil.data.local

/**
 * What the open-account screens keep between visits: the card number and the phone.
 */
object OpenAccountLocalData {
    var tAcNo: String = ""
    var mobilePhone: String = ""

    fun resetData() {
        tAcNo = ""
        mobilePhone = ""
    }
}

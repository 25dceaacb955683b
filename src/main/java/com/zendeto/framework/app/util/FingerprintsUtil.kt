package com.zendeto.framework.app.util

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zendeto.framework.sharedpreferences.SpManager
import java.io.Serializable

/** Fingerprint-pay state of each customer on this device (kept in the user preferences) and the system's enrolled fingerprints. */
object FingerprintsUtil {

    /** fingerprintLock: "2" on, "1" off, "0" no fingerprint/lock screen, "-1" no hardware; count: enrolled fingerprints when turned on. */
    data class FingerprintLockBean(var customerId: String = "", var fingerprintLock: String = "1", var count: Int = 0,
                                   var isShowRedPoint: Boolean = true) : Serializable

    private fun all(): MutableMap<String, FingerprintLockBean> {
        val json = SpManager.getInstance().userPreferences.fingerprintLock
        if (json.isEmpty()) return HashMap()
        return Gson().fromJson(json, object : TypeToken<HashMap<String, FingerprintLockBean>>() {}.type)
    }

    fun getUserFingerprintsStatus(customerId: String): FingerprintLockBean? = all()[customerId]

    fun saveUserFingerprintsStatus(bean: FingerprintLockBean) {
        val map = all()
        map[bean.customerId] = bean
        SpManager.getInstance().userPreferences.fingerprintLock = Gson().toJson(map)
    }

    /** The signed-in customer's state (a fresh one when none is stored). */
    fun fromFingerprintLockJson(): FingerprintLockBean {
        val customerId = SpManager.getInstance().userPreferences.customerId
        return getUserFingerprintsStatus(customerId) ?: FingerprintLockBean(customerId)
    }

    fun getFingerprintLock(): String = fromFingerprintLockJson().fingerprintLock

    fun fingerprintPayCheck(): Boolean = getFingerprintLock() == "2"

    /** True (and fingerprint pay turned off) when the system's fingerprints changed since it was turned on. */
    fun enrolledFingerprints(context: Context): Boolean {
        val bean = fromFingerprintLockJson()
        if (bean.count > 0 && bean.count != getEnrolledFingerprints(context)) {
            bean.fingerprintLock = "1"
            saveUserFingerprintsStatus(bean)
            return true
        }
        return false
    }

    fun getEnrolledFingerprints(context: Context): Int {
        return try {
            val fm = context.getSystemService(FingerprintManager::class.java)
            (fm!!.javaClass.getMethod("getEnrolledFingerprints").invoke(fm) as List<*>).size
        } catch (e: Exception) {
            if (FingerprintManagerCompat.from(context).hasEnrolledFingerprints()) 1 else 0
        }
    }

    fun isShowRedPoint(context: Context): Boolean =
        FingerprintManagerCompat.from(context).isHardwareDetected && fromFingerprintLockJson().isShowRedPoint
}

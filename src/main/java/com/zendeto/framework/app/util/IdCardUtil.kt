package com.zendeto.framework.app.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Resident ID number check: 18 characters (birth date and the ISO 7064 check digit) or the old 15 digits. */
open class IdCardUtil {

    fun isIdCard(id: String): Boolean {
        val s = id.trim().toUpperCase(Locale.ROOT)
        if (s.matches(Regex("\\d{15}"))) return isDate("19" + s.substring(6, 12))
        if (!s.matches(Regex("\\d{17}[\\dX]")) || !isDate(s.substring(6, 14))) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumBy { (s[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == s[17]
    }

    private fun isDate(yyyyMMdd: String): Boolean {
        val f = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
        f.isLenient = false
        return try {
            f.parse(yyyyMMdd).time <= System.currentTimeMillis()
        } catch (e: Exception) {
            false
        }
    }
}

/*
 * Holds one car record as all-string fields read by Gson from a web response, four of them mapped
 * to capitalized JSON keys.
 */
package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and keys missing from the
 * JSON keep these defaults: empty strings, and "0" for editEnable.
 */
data class CarBean(
    @SerializedName("Plate_Number") var plate_Number: String = "",
    @SerializedName("Car_Id") var car_Id: String = "",
    var brand: String = "",
    var model: String = "",
    var editEnable: String = "0",
    var modifyPlate_Number: String = "",
    var swept: String = "",
    var use_age: String = "",
    @SerializedName("Feel_Flag") var feel_Flag: String = "",
    var status: String = "",
    var serial_no: String = "",
    var order_id: String = "",
    var refuel_status: String = "",
    var Define_Oil: String = ""
) : WebResponseBody()

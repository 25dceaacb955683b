package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Every field has a default, so a no-argument constructor exists; editEnable starts as "0", all
 * other fields empty.
 */
data class CarBean(
    var Plate_Number: String = "",
    var Car_Id: String = "",
    var brand: String = "",
    var model: String = "",
    var editEnable: String = "0",
    var modifyPlate_Number: String = "",
    var swept: String = "",
    var use_age: String = "",
    var Feel_Flag: String = "",
    var status: String = "",
    var serial_no: String = "",
    var order_id: String = "",
    var refuel_status: String = "",
    var Define_Oil: String = ""
) : WebResponseBody()

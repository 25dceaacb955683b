/*
 * Request body for ReqCardAddBean, with three required strings that have no defaults, on top of
 * UserIdBean.
 */
package com.zendeto.app.oil.data.req

data class ReqCardAddBean(
    var Plate_Number: String,
    var Define_Oil: String,
    var Feel_Flag: String
) : UserIdBean()

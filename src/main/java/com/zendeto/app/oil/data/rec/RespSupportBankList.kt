/*
 * Pairs a supported-bank list, empty by default, with page_info, which has no default and must
 * always be passed.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespSupportBankList(var list: ArrayList<SupportBankBean> = ArrayList(),
                                    var page_info: PageInfo) : WebResponseBody()

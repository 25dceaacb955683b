package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody
import java.util.ArrayList

/**
 * 消息列表实体类
 */
data class MsgListBean(var data: List<MsgBean> = ArrayList(),
                       var page: PageBean = PageBean(),
                       var total: Int = 0) : WebResponseBody()

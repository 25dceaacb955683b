/*
 * Carries one app update record, with every field typed as a string, as a WebResponseBody subtype.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Size and modify date are plain text, not numbers or dates, and each field defaults to empty.
 */
data class RecUpdateBean(
        var id: String = "",/*id*/
        var app_name: String = "",
        var file_path: String = "",
        var update_mode: String = "",
        var remark: String = "",
        var modify_date: String = "",
        var app_size: String = ""
) : WebResponseBody()

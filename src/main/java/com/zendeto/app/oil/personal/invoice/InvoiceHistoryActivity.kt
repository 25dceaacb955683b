/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package com.zendeto.app.oil.personal.invoice

import com.zendeto.framework.app.base.BaseActivity

class InvoiceHistoryActivity : BaseActivity() {
}

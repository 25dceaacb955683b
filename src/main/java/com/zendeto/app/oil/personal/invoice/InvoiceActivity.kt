/*
 * Declares an activity that adds nothing to BaseActivity's behavior.
 */
package com.zendeto.app.oil.personal.invoice

import com.zendeto.framework.app.base.BaseActivity

class InvoiceActivity : BaseActivity() {
}

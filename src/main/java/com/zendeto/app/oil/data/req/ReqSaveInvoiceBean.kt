/*
 * Gathers the invoice title fields (title, tax_no, company, bank and contact details) into one
 * BodyBean request body. Every field is a String that defaults to empty, so any of them can be
 * left out.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * is_default and title_type are typed String, so any flag or type value is set as text.
 */
data class ReqSaveInvoiceBean(var title_id: String = "",
                              var user_id: String = "",
                              var title_type: String = "",
                              var title_name: String = "",
                              var tax_no: String = "",
                              var company_addr: String = "",
                              var company_phone: String = "",
                              var bank_name: String = "",
                              var bank_no: String = "",
                              var email: String = "",
                              var tel: String = "",
                              var is_default: String = "") : BodyBean() {
}

/*
 * Empty BodyBean subclass with no properties and no constructor parameters.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

class ReqActivationCompanyPayBean : BodyBean()

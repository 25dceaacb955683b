/*
 * Open request body whose UserId defaults to SpManager's stored customerId, read anew at each
 * construction.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean
import com.zendeto.framework.sharedpreferences.SpManager

open class UserIdBean(var UserId: String = SpManager.getInstance().userPreferences.customerId) : BodyBean()

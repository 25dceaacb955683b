/*
 * Holds one mutable Boolean cancel flag, false unless set, in a data class.
 */
package com.zendeto.app.oil.data


data class CancelOrderEventBean(var isCancel: Boolean = false)

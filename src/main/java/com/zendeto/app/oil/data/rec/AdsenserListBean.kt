/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

class AdsenserListBean : Serializable

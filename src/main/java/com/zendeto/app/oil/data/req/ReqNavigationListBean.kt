/*
 * Holds the parameters of a list request made from two location strings plus text filters, a
 * category, a price range list and query options. Every field but Location_x and Location_y
 * defaults to empty, so callers need supply only the location.
 */
package com.zendeto.app.oil.data.req

import java.util.ArrayList

/**
 * All fields are mutable vars. The data-class equals, hashCode and copy cover only these
 * constructor properties, not anything inherited from UserIdBean.
 */
data class ReqNavigationListBean(var Location_x: String,
                                 var Location_y: String,
                                 var FullName: String = "",
                                 var Province: String = "",
                                 var City: String = "",
                                 var District: String = "",
                                 var DefCondition: String = "",
                                 var IsReduce: String = "",
                                 var IsLeastCost: String = "",
                                 var Category: String = "", //类型
                                 var IsCrossSite: String = "",
                                 var PriceRange: ArrayList<String> = arrayListOf(),
                                 var KeyWord: String = "",
                                 var area_code: String = "",
                                 var CouponRange: String = "",
                                 var query_type: String = ""

                                 ) : UserIdBean()

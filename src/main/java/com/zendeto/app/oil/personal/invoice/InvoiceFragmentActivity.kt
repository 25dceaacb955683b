/*
 * Hosts the invoice assistant screen: a two-page ViewPager of the invoice-order and
 * invoice-history fragments under a TabLayout of custom tab views. Tab taps move the pager and
 * swipes move the tab strip, and both paths call changTabSelected to recolour the titles. The
 * title-bar action loads the invoice titles and opens either a first-title setup screen or the
 * title list.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceNameListBean
import com.zendeto.app.oil.data.req.ReqInvoiceNameListBean
import com.zendeto.framework.app.base.BaseFragmentActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import kotlinx.android.synthetic.main.activity_invoice_list_fragment.*

// 发票助手
class InvoiceFragmentActivity : BaseFragmentActivity() {

    // Built once per activity instance and handed back as-is by the adapter, so index 0 is the
    // order list and 1 the history, matching the tab order added in onCreate.
    val list = listOf<Fragment>(
            InvoiceListFragment(),
            InvoiceHistoryFragment()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_list_fragment)
        setCommTitle("发票助手")
        title_tv_amount.text = "发票抬头"
        title_tv_amount.visibility = View.VISIBLE
        title_tv_amount.setOnClickListener(View.OnClickListener { getInvoiceNameList() })


        addTab("        可开票订单        ")
        addTab("        开票历史        ")
        // This is more than the two pages, so neither page's view is torn down while switching.
        viewPager.offscreenPageLimit = 3
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.let {
                    // Moving the pager also fires onPageSelected below for the new page.
                    viewPager.setCurrentItem(it.position)
                    changTabSelected(it.position)
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // Keeps the tab strip in step with swipes.
                tabLayout.setScrollPosition(p0, 0f, true)
                changTabSelected(p0)
            }
        })
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, list)
        // addTab auto-selected the first tab before the listener existed, so its colouring is
        // applied here.
        if (tabLayout.tabCount > 0) {
            changTabSelected(0)
        }
    }

    // Routes by the title list: an empty list opens SetInvoiceNameActivity with isFirstInvoice
    // true, otherwise InvoiceNameListActivity opens. The progress dialog is closed on both
    // outcomes, and errors are toasted.
    private fun getInvoiceNameList() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqInvoiceNameList(ReqInvoiceNameListBean(1, 300), object : WebDataSubscriber<ResInvoiceNameListBean>() {
            override fun onSuccess(t: ResponseBean?, resInvoiceNameListBean: ResInvoiceNameListBean?) {
                dismissNetworkDialog()
                if (resInvoiceNameListBean?.data?.isEmpty()!!) {
                    var intent = Intent(this@InvoiceFragmentActivity, SetInvoiceNameActivity::class.java)
                    intent.putExtra("isFirstInvoice", true)
                    startActivity(intent)
                } else {
                    startActivity(InvoiceNameListActivity::class.java)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }


    // Gives the tab at position the selected text colour and all others the unselected one. For a
    // tab without a custom view, return exits the whole method, leaving later tabs unchanged.
    private fun changTabSelected(position: Int) {
        (0..tabLayout.tabCount - 1).forEach {
            val tabItemView = tabLayout.getTabAt(it)?.customView ?: return
            val tabItemTitleTv = tabItemView.findViewById<TextView>(R.id.tabItemTitleTv)
            val tabItemIndicatorView = tabItemView.findViewById<View>(R.id.tabItemIndicatorView)
            if (it == position) {
                tabItemTitleTv.setTextColor(Color.parseColor("#DAB866"))
                tabItemIndicatorView.visibility = View.GONE
            } else {
                tabItemTitleTv.setTextColor(Color.parseColor("#575959"))
                tabItemIndicatorView.visibility = View.GONE
            }
        }
    }

    // Each tab uses custom_tab_item_layout, so changTabSelected and setTabText can find
    // tabItemTitleTv in it.
    private fun addTab(title: String) {
        var tab = tabLayout.newTab()
        val view = View.inflate(this, R.layout.custom_tab_item_layout, null)
        val tabItemTitleTv = view.findViewById<TextView>(R.id.tabItemTitleTv)
        tabItemTitleTv.text = title
        tab.customView = view
        tabLayout.addTab(tab)
    }


    // Sets the title in the custom view addTab made for the tab at index.
    fun setTabText(index: Int, title: String) {
        val tabItemView = tabLayout.getTabAt(index)?.customView
        (tabItemView?.findViewById(R.id.tabItemTitleTv) as TextView).text = title

    }


    // viewPager 适配器
    class ViewPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {
        /**
         * Hands back the prebuilt fragment for the position instead of creating one.
         */
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}

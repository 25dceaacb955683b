/*
 * Regroups an EditText's text after each edit: it keeps only the digits, cuts them into runs of
 * four, joins the runs with single spaces and moves the cursor to the end; for example "62220"
 * becomes "6222 0".
 */
package com.zendeto.app.oil.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows a card number in groups of four digits: "6222020200112233" reads "6222 0202 0011 2233".
 */
object BankCardTextWatcher {
    fun bind(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            private var busy = false

            override fun afterTextChanged(s: Editable?) {
                // setText fires afterTextChanged again on this same watcher, so busy stops that
                // nested call from reformatting.
                if (busy || s == null) return
                val grouped = s.filter { it.isDigit() }.chunked(4).joinToString(" ")
                // Text that is already grouped is left alone, which ends the cycle and keeps the
                // user's cursor where it is.
                if (grouped == s.toString()) return
                busy = true
                editText.setText(grouped)
                editText.setSelection(grouped.length)
                busy = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}

/*
 * EditText that, from Android 10 (API 29), replaces the right and left selection handles and the
 * cursor drag handle with app drawables.
 */
package com.wellenix.uikit.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.wellenix.uikit.R

class XAppCompatEditText(context: Context,
                        attrs: AttributeSet?): AppCompatEditText(context,attrs) {


    init {
        //Android 10 及以上，修改光标图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSelectHandleRight(R.drawable.ic_navigation_rightdrag)
            setTextSelectHandleLeft(R.drawable.ic_navigation_leftdrag)
            setTextSelectHandle(R.drawable.ic_navigation_inputdrag)
        }

    }
}

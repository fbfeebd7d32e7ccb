@file:JvmName("ResourceUtilsKt")

package app.resource2

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.theme.ThemedContextHolder

/**
 * 获取字符串资源
 * @param resId 资源ID
 * @return 资源字符串
 */
fun getString(@StringRes resId: Int): String = getResources().getString(resId)

/**
 * 获取格式化字符串资源
 * @param resId 资源ID
 * @param formatArgs 格式化参数
 * @return 格式化后的字符串
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = getResources().getString(resId, *formatArgs)

/**
 * 获取颜色资源
 * @param context 可选的Context，默认使用主题Context
 * @param resId 资源ID
 * @return 颜色值
 */
fun getColor(context: Context? = null, @ColorRes resId: Int): Int = 
    ContextCompat.getColor(context ?: getThemedContext(), resId)

/**
 * 获取尺寸资源偏移量
 * @param resId 资源ID
 * @return 尺寸偏移值
 */
fun getDimensionOffset(@DimenRes resId: Int): Int = getResources().getDimensionPixelOffset(resId)

/**
 * 获取资源实例
 * @return Resources实例
 */
fun getResources(): Resources = getThemedContext().resources

/**
 * Every helper in this file reads resources from this context; only getColor accepts a caller's
 * context instead. Values therefore follow whatever ThemedContextHolder holds at call time, not a
 * context captured earlier.
 */
private fun getThemedContext(): Context {
    return ThemedContextHolder.themedContext
}

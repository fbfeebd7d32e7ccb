/*
 * Base for dialogs anchored to the screen bottom: onCreate asks the subclass for its view binding,
 * shows its root and lets the subclass fill the views. It then makes the window full width, adds a
 * slide animation and a light dim, and lets outside taps close it.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.wellenix.mobile.R
import com.wellenix.uikit.dialog.XLBaseDialog

abstract class BottomBaseDialog(context: Context) : XLBaseDialog(context, R.style.UI_WellenixTheme_Dialog) {
    /**
     * Set only in onCreate, so reading it before the first show throws.
     */
    lateinit var binding:ViewBinding

    protected abstract fun createBinding(): ViewBinding

    protected abstract fun initViews()

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initViews()

        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        // 设置 Dialog 的宽度为屏幕宽度
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT

        lp?.windowAnimations = R.style.bottom_dialog_animation
        lp?.dimAmount = 0.24f
        window?.attributes = lp

        setCanceledOnTouchOutside(true)
    }
}

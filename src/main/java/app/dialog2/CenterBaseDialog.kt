/*
 * Base for centered dialogs, with the same create-then-fill order as the bottom variant. The
 * window spans the width less 24dp padding on each side, dims lightly and ignores outside taps.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import app.util3.dpToPxInt
import com.wellenix.mobile.R
import com.wellenix.uikit.dialog.XLBaseDialog

abstract class CenterBaseDialog(context: Context) : XLBaseDialog(context, R.style.UI_WellenixTheme_Dialog) {
    lateinit var binding:ViewBinding

    /**
     * Raises the dim to 0.6. onCreate writes 0.24 during the first show, so call this after
     * showing.
     */
    fun dimBackground() {
        val lp = window?.attributes
        lp?.dimAmount = 0.6f
        window?.attributes = lp
    }


    protected abstract fun createBinding(): ViewBinding

    protected abstract fun initViews()

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initViews()

        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        // 设置 Dialog 的宽度为屏幕宽度
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT

        lp?.dimAmount = 0.24f
        window?.attributes = lp

        // Padding on the decor view keeps the MATCH_PARENT width off the screen edges.
        window?.decorView?.setPadding(24.dpToPxInt(), 0, 24.dpToPxInt(), 0)
        setCanceledOnTouchOutside(false)
    }
}

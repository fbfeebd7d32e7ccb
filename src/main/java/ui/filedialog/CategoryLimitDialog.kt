/*
 * Centered, non-cancelable dialog that presents one XFile with its icon, name and formatted size,
 * plus an action button and a close icon. createBinding inflates the layout and initViews fills it
 * from the file. Both clicks go to listener objects that are given this dialog.
 */
package ui.filedialog

import android.content.Context
import android.os.Bundle
import com.wellenix.mobile.R
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.databinding.XpanPlayCategoryLimitDialogBinding
import functional.Function1
import app.dialog2.CenterBaseDialog
import app.zenvadex.DispatchingClickListener
import app.ui.listeners.ActionClickListener
import core.ImageLoader
import xpan.file.FileHelper

class CategoryLimitDialog(context: Context, @JvmField val file: XFile) :
    CenterBaseDialog(context) {

    @JvmField
    var listener: Function1<XFile, Unit>? = null

    companion object {
        const val ZERO = 0
    }

    override fun createBinding(): XpanPlayCategoryLimitDialogBinding {
        return XpanPlayCategoryLimitDialogBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        val binding = binding as XpanPlayCategoryLimitDialogBinding
        // The default download icon is shown while the link loads and also when loading fails.
        ImageLoader.with(context).url(file.iconLink).placeholder(R.drawable.ic_dl_default)
            .error(R.drawable.ic_dl_default)
            .into(binding.ivCategoryLimitFileIcon)
        binding.tvCategoryLimitFileTitle.text = file.name
        binding.tvCategoryLimitFileSize.text = FileHelper.formatFileSize(file.size)
        binding.tvCategoryLimitButton.setOnClickListener(DispatchingClickListener(this))
        binding.ivCategoryLimitClose.setOnClickListener(ActionClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps no longer close the dialog; it stays open until it is
        // dismissed in code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}

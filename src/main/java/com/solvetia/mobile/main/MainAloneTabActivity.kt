package com.solvetia.mobile.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditModeHolder
import com.solvetia.mobile.databinding.ActivityMainAloneBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.transport.TransFragment
import com.solvetia.mobile.xpan.XPanFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * One of MainActivity's tabs alone, with the edit bars: the cloud drive for KEY_TAB "XPAN",
 * the transfers screen (downloads and cloud save) otherwise. The bundle reaches the tab's fragment as its arguments.
 */
@AndroidEntryPoint
class MainAloneTabActivity : Hilt_MainAloneTabActivity() {

    private val editModeHolder = XEditModeHolder()
    val editModeViewModel by viewModels<EditModeViewModel>()
    lateinit var binding: ActivityMainAloneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding class has no inflate(): the layout is inflated and its views handed in.
        val root = layoutInflater.inflate(R.layout.activity_main_alone, null) as ConstraintLayout
        binding = ActivityMainAloneBinding(root, root.findViewById(R.id.bottom_bar), root.findViewById(R.id.top_bar),
            root.findViewById(R.id.content_container), root.findViewById(R.id.layout))
        setContentView(binding.root)
        editModeHolder.initEditModeHolder(lifecycleScope, this, editModeViewModel, binding.topBar, binding.bottomBar)
        if (savedInstanceState == null) {
            val fragment = if (intent.getStringExtra("KEY_TAB") == "XPAN") XPanFragment() else TransFragment()
            fragment.arguments = intent.extras
            // As MainActivity hands a tab its state: applied once the tab resumes (the back icon, the sub-tab).
            fragment.applyPendingState(intent.extras)
            supportFragmentManager.beginTransaction().replace(binding.contentContainer.id, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun startAloneTab(context: Context, bundle: Bundle) {
            val intent = Intent(context, MainAloneTabActivity::class.java)
            intent.putExtras(bundle)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

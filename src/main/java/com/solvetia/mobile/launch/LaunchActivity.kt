package com.solvetia.mobile.launch

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvetia.mobile.databinding.ActivityLaunchBinding
import com.solvetia.mobile.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: shows its empty root and hands the start, with the intent's extras (such as
 * dispatch_from_key), on to MainActivity.
 */
@AndroidEntryPoint
class LaunchActivity : Hilt_LaunchActivity() {

    lateinit var binding: ActivityLaunchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaunchBinding()
        binding.rootView = ConstraintLayout(this)
        setContentView(binding.root)
        MainActivity.startMain(this, intent.extras ?: Bundle())
        finish()
    }
}

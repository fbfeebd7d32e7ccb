package com.solvetia.mobile.launch

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvetia.mobile.databinding.ActivityLaunchBinding
import com.solvetia.mobile.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: shows its empty root and hands the start, with the intent's extras (such as
 * dispatch_from_key) and the link it brings from outside, on to MainActivity.
 */
@AndroidEntryPoint
class LaunchActivity : Hilt_LaunchActivity() {

    lateinit var binding: ActivityLaunchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaunchBinding()
        binding.rootView = ConstraintLayout(this)
        setContentView(binding.root)
        val extras = intent.extras ?: Bundle()
        // The link from outside: a VIEW's data, or the text that a SEND shares.
        val link = intent.dataString ?: intent.getStringExtra(Intent.EXTRA_TEXT)
        if (link != null) {
            extras.putString(MainActivity.KEY_LINK, link)
        }
        MainActivity.startMain(this, extras)
        finish()
    }
}

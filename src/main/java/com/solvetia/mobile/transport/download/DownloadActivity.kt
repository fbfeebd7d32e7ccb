package com.solvetia.mobile.transport.download

import android.os.Bundle
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.ActivityDownloadBinding
import com.solvetia.mobile.transport.DownloadContainerFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The download list on a screen of its own (opened from the home page and the browser): it holds
 * the DownloadContainerFragment, under its title, with the delete button that edit mode uses.
 */
@AndroidEntryPoint
class DownloadActivity : Hilt_DownloadActivity() {
    lateinit var mBinding: ActivityDownloadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityDownloadBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.titleText.setText(R.string.download)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_container, DownloadContainerFragment(), "DownloadContainerFragment")
                .commit()
        }
    }
}

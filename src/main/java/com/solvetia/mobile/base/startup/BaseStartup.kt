package com.solvetia.mobile.base.startup

import com.rousetime.android_startup.AndroidStartup

/**
 * Base of the app's startups, which DownloaderApplication hands to the StartupManager in its main
 * process.
 */
abstract class BaseStartup<T> : AndroidStartup<T>()

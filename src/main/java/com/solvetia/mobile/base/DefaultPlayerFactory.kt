package com.solvetia.mobile.base

import app.player.PlayerRegistry

/**
 * The app's own video player for web pages: while PlayerRegistry holds it, VideoPlayerView plays
 * a page's video in XWebNativePlayer.
 */
class DefaultPlayerFactory : PlayerRegistry.Tag

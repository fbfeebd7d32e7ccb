/*
 * Names fixed scenes, each paired with a string in value. Every value except
 * PRELOAD_INTERSTITIAL's ends in _scene.
 */
package com.ralvoro.ads

/**
 * value and name differ: for example, HOME's value is home_scene. Code that needs the string must
 * read value.
 */
enum class AdScene(val value: String) {

    GUIDE_START("guide_start_scene"),
    GUIDE_END("guide_end_scene"),

    COLD_BOOT("cold_boot_scene"),
    HOT_BOOT("hot_boot_scene"),
    SWITCH_BOTTOM_TAB("switch_bottom_tab_scene"),
    SEARCH_START("search_start_scene"),

    HOME("home_scene"),
    CREATE_DOWNLOAD("create_download_scene"),
    PLAY_ONLINE("play_online_scene"),
    PLAY_DOWNLOAD_LIST("play_download_list_scene"),
    PRIVATE_FOLDER("private_folder_scene"),
    DOWNLOADING("downloading_scene"),
    PLAY_HISTORY("play_history_scene"),
    PLAY_COMPLETE_LIST("play_complete_list_scene"),
    PLAY_LIST("play_list_scene"),
    EXIT_PLAY("exit_play_scene"),

    /**
     * This is the only value without the _scene suffix.
     */
    PRELOAD_INTERSTITIAL("preload_interstitial")
}

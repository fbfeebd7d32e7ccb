/*
 * The three create-task actions, each shown as one legend dialog page.
 */
package com.solvetia.mobile.download

enum class CreateTaskType {
    GENERAL_DOWNLOAD,
    CLOUD_DOWNLOAD,
    CLOUD_SAVE
}

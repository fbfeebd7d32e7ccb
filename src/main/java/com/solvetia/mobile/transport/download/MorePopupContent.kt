package com.solvetia.mobile.transport.download

/** What the "more" popup of a group label offers: deleting the group's tasks. */
class MorePopupContent(val label: DlTaskLabelUiState) {
    fun onDelete() = label.onSeeMore()
}

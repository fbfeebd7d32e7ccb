/*
 * Holds a Boolean callback that ignores its argument and does nothing.
 */
package com.solvetia.mobile.xpan.image

val CheckResTokenAndLoadCallback: Function1<Boolean, Unit> = { }

package com.bykv.vk.openvk.preload.geckox.d;

/** The app's text join that a shrinker moved here: the builder's text followed by the error's message. */
public final class ErrorMessageText {
    private ErrorMessageText() {
    }

    public static String appendMessage(Throwable error, StringBuilder builder) {
        return builder.append(error.getMessage()).toString();
    }
}

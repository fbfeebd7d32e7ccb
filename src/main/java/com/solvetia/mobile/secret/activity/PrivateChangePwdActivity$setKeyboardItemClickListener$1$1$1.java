package com.solvetia.mobile.secret.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** What the change-password keyboard runs once four digits are typed. */
public final class PrivateChangePwdActivity$setKeyboardItemClickListener$1$1$1 implements Function0<Unit> {
    private final PrivateChangePwdActivity activity;
    private final StringBuilder builder;

    public PrivateChangePwdActivity$setKeyboardItemClickListener$1$1$1(PrivateChangePwdActivity activity, StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public Unit invoke() {
        activity.onCodeEntered(builder);
        return Unit.INSTANCE;
    }
}

package com.solvetia.mobile.secret.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the forget-password keyboard runs once four digits are typed: the step's confirm action
 * (KeyboardConfirmAction) under the name ItemClickDispatcher gives it.
 */
public final class PrivateForgetPwdActivity$setKeyboardItemClickListener$1$1$1 implements Function0<Unit> {
    private final KeyboardConfirmAction action;

    public PrivateForgetPwdActivity$setKeyboardItemClickListener$1$1$1(PrivateForgetPwdActivity activity, StringBuilder builder) {
        this.action = new KeyboardConfirmAction(activity, builder);
    }

    @Override
    public Unit invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }
}

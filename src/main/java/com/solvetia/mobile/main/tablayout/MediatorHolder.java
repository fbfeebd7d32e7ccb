/*
 * Wraps a mediator as a MediatorOwner so that the tab selection listener can read its strategy's
 * browser mode.
 */
package com.solvetia.mobile.main.tablayout;

public class MediatorHolder implements BaseTabMediator.PagerTabSelectionListener.MediatorOwner{
    public final BaseTabMediator mediator;

    public MediatorHolder(BaseTabMediator mediator) {
        this.mediator = mediator;

    }

}

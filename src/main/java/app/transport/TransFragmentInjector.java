package app.transport;

import com.solvetia.mobile.transport.TransFragment;

/**
 * A TransFragment instance is injected through this.
 */
public interface TransFragmentInjector {
    void inject(TransFragment fragment);
}

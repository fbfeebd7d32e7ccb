package app.zenvadex;

import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;

/**
 * Single-method callback that receives a ZenvaDexFragment.
 */
public interface ZenvaDexCallback {
    void accept(ZenvaDexFragment zenvaDexFragment);
}

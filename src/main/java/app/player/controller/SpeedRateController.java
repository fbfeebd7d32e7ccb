package app.player.controller;

import android.view.View;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.widget.VodSpeedRateTextView;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

import app.playcomplete.VodSpeedPopup;
import app.util.AppLogger;

/**
 * The speed controls of the player view: the rate badge in the bottom bar (a click opens the rate
 * menu) and the menu itself. A rate picked in the menu, or one handed in by applyRate, goes to the
 * badge and, through the speed controller, to the player.
 */
public class SpeedRateController {

    /** What the rate menu asks of the screen it opens over. */
    public interface HostCallback {
        boolean isControlsVisible();

        void setControlsVisible(boolean visible, boolean sync);
    }

    public final VodPlayerView playerView;
    public final VodSpeedRateController owner;
    public HostCallback hostCallback;
    /** The rate last applied; null until the first one. */
    public VodSpeedRate currentRate;
    public XLPlayerDataSource dataSource;
    /** The bottom bar's rate badge; null when the layout has none. */
    public VodSpeedRateTextView rateTextView;
    /** The rate menu while it exists; made on the first open. */
    public VodSpeedPopup rateMenu;

    /** badgeClick handles clicks on the badge (the speed controller's debounced click). */
    public SpeedRateController(VodPlayerView playerView, VodSpeedRateController owner, View.OnClickListener badgeClick) {
        this.playerView = playerView;
        this.owner = owner;
        View badge = playerView.findViewById(R.id.player_bottom_speed_rate_tv);
        if (badge instanceof VodSpeedRateTextView) {
            rateTextView = (VodSpeedRateTextView) badge;
            rateTextView.setRate(VodSpeedRate.getDefaultRate());
            rateTextView.setOnClickListener(badgeClick);
        }
    }

    /** Shows the rate on the badge and sends it to the player; fromUser is logged. */
    public void applyRate(VodSpeedRate rate, boolean fromUser) {
        if (rate == null) {
            return;
        }
        AppLogger.log("SpeedRateController", "applyRate " + rate + ", fromUser : " + fromUser);
        currentRate = rate;
        if (rateTextView != null) {
            rateTextView.setRate(rate);
        }
        owner.setSpeedRate(rate);
    }

    /** Opens the rate menu over the player, the controls hidden while it shows. */
    public void showRateMenu() {
        if (rateMenu == null) {
            rateMenu = new VodSpeedPopup(playerView.getContext());
            rateMenu.populateRates(playerView.getContext());
            rateMenu.speedListener = rate -> {
                applyRate(rate, true);
                return true;
            };
        }
        if (rateMenu.isShowing()) {
            return;
        }
        if (hostCallback != null && hostCallback.isControlsVisible()) {
            hostCallback.setControlsVisible(false, true);
        }
        rateMenu.showAdaptive(playerView);
    }
}

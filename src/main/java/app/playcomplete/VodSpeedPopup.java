/*
 * Shows a popup of playback speeds with one row per VodSpeedRate value and keeps at most one row
 * marked as selected. Each tapped rate goes to speedListener, whose boolean reply decides whether
 * the popup closes. The constructor inflates the content and must run before populateRates, which
 * looks up the row container inside that content.
 */
package app.playcomplete;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

public class VodSpeedPopup extends BasePopupWindow {


    public VodSpeedPopup.SpeedSelectListener speedListener;
    public LinearLayout rateContainer;
    public View contentView;

    public View selectedItemView;

    public VodSpeedPopup(Context context) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.vod_play_speed_select_popupwindow, null);
        setContentView(contentView);
        closeIv = contentView.findViewById(R.id.close_iv);

        // Neither the content nor the window takes focus, so showing the popup leaves focus where
        // it was.
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(false);

        setWidth(context.getResources().getDimensionPixelSize(R.dimen.vod_player_speed_rate_popup_width));
        setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen bounds.
        setClippingEnabled(false);
        setFocusable(false);

        closeIv.setOnClickListener(v -> {
            dismiss();
        });

    }

    public static final int DEFAULT_SPEED_INDEX = 0;

    public void populateRates(Context context) {
        rateContainer = contentView.findViewById(R.id.vod_speed_rate_pop_container);
        // Rows are rebuilt on each call, so repeated calls do not stack duplicates, and the
        // selection goes back to the 1.0 rate.
        rateContainer.removeAllViews();

        for (VodSpeedRate rate : VodSpeedRate.values()) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_resolution, null);
            TextView tv = item.findViewById(R.id.name_tv);
            ImageView selectIv = item.findViewById(R.id.selected_iv);

            // The 1.0 rate starts as selected and is recorded in selectedItemView so that the
            // first tap can clear it.
            if (rate==VodSpeedRate.RATE_1_POINT_0) {
                selectedItemView = item;
                selectIv.setColorFilter(ContextCompat.getColor(getContentView().getContext(), R.color.brand_primary));
                selectIv.setImageResource(R.drawable.ic_item_selected);
                item.setSelected(true);
            }

            tv.setText(rate.getRateDescription());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row loses its check icon and selected state before the tapped
                    // row gains them. Tapping the selected row again just reselects it and still
                    // notifies the listener.
                    if (selectedItemView != null) {
                        selectedItemView.setSelected(false);
                        ImageView selectIv = selectedItemView.findViewById(R.id.selected_iv);
                        selectIv.setImageDrawable(null);
                    }
                    selectedItemView = v;
                    ImageView selectIv = v.findViewById(R.id.selected_iv);
                    selectIv.setColorFilter(ContextCompat.getColor(getContentView().getContext(), R.color.brand_primary));
                    selectIv.setImageResource(R.drawable.ic_item_selected);
                    v.setSelected(true);


                    // With no listener set, the popup stays open after a tap.
                    if (speedListener != null) {
                        boolean dimiss = speedListener.onRateSelected(rate);
                        if (dimiss) {
                            dismiss();
                        }
                    }
                }
            });
            item.setTag(rate);

            // Zero height with weight 1 gives each row an equal share of the container's height
            // when the container lays rows out vertically.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1f;
            layoutParams.gravity = Gravity.CENTER;
            rateContainer.addView(item, layoutParams);
        }

    }

    public ImageView closeIv;

    public interface SpeedSelectListener {
        boolean onRateSelected(VodSpeedRate rate);
    }
}

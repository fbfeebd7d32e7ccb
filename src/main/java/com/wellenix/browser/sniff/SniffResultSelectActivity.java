/*
 * Shows sniffed torrent and magnet links from the launching intent as a list docked at the bottom
 * of the window, over a dimmed backdrop, and logs a popup-shown analytics event. onCreate reads
 * the extras and counts torrent and magnet links. It then wires the adapter and the close
 * handlers, and plays a slide-up fade-in on contentRoot. finish() works in stages: without
 * finishRequested it only plays a slide-down fade-out and hands a FinishAnimationListener this
 * activity. With finishRequested it really finishes. The transitioning and exiting flags make
 * extra finish() calls return without effect.
 */
package com.wellenix.browser.sniff;

import app.animation.AnimatingFlagListener;
import app.animation.FinishAnimationListener;
import url.UrlUtils;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.browser.R;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;

public class SniffResultSelectActivity extends XBaseActivity {

    /**
     * Null when the intent has no list extra. The adapter treats null as zero rows.
     */
    public ArrayList<SniffResult> sniffResults;
    public RecyclerView recyclerView;
    public String webSite;

    /**
     * Filled in onCreate and sent with the analytics event as decimal strings.
     */
    public int torrentCount;
    public int magnetCount;

    /**
     * While true, finish() returns at once, so a close tap made during an animation is dropped.
     */
    public boolean transitioning;
    /**
     * Set just before the real super.finish(). Every later finish() call is then ignored.
     */
    public boolean exiting;

    public View dimView;
    public ViewGroup contentRoot;

    /**
     * Decides whether finish() really closes the activity or only starts the exit animation.
     */
    public boolean finishRequested = false;

    /**
     * Shared by the close icon and the dim backdrop, so both go through the animated finish().
     */
    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void finish() {
        if (exiting) {
            return;
        }

        if (transitioning) {
            return;
        }

        // overridePendingTransition(0, 0) turns off the window's default exit animation, because
        // the slide-out has already played.
        if (finishRequested) {
            exiting = true;

            super.finish();
            overridePendingTransition(0, 0);
        } else if (contentRoot == null) {
            finishRequested = true;
            finish();
        } else {
            // slide the content down and fade it out before really finishing
            AnimationSet set = new AnimationSet(false);
            {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                // Y moves from 0 to 1 times the view's own height, so the content slides fully
                // below its resting place.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1
                );

                set.setInterpolator(new LinearInterpolator());
                set.setDuration(200);
                set.addAnimation(translateAnimation);
                set.addAnimation(animation);
                // Fill-after keeps the content at its faded, off-screen end state, so it does not
                // jump back before the activity closes.
                set.setFillAfter(true);
                set.setAnimationListener(new FinishAnimationListener(this));
            }

            contentRoot.startAnimation(set);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sniff_result_select);

        {
            Window window = getWindow();
            ViewGroup decor = (ViewGroup) window.getDecorView();

            {
                // Inserted at index 0 of the decor view, so it sits behind the layout content as a
                // translucent backdrop. Tapping it closes the screen.
                dimView = new View(this);
                dimView.setBackgroundResource(R.color.ui_dialog_tran_60_bg);

                decor.addView(dimView, 0);
            }

            {
                // Docks the window content at the bottom of the screen.
                window.setGravity(Gravity.BOTTOM);
            }
        }

        torrentCount = 0;
        magnetCount = 0;

        sniffResults = getIntent().getParcelableArrayListExtra("KEY_SNIFF_RESULT");
        webSite = getIntent().getStringExtra("KEY_SNIFF_WEB_SITE");

        // Each test counts on its own, so a link matching both raises both counts. An empty or
        // missing list leaves both at 0.
        if (sniffResults != null && sniffResults.size() > 0) {
            for (SniffResult result : sniffResults) {
                if (UrlUtils.isTorrent(result.weburl)) {
                    torrentCount++;
                }

                if (UrlUtils.isMagnet(result.weburl)) {
                    magnetCount++;
                }
            }
        }

        contentRoot = findViewById(R.id.content_root);
        recyclerView = findViewById(R.id.recycler_view);

        // The list is passed as received, possibly null. getItemCount maps null to zero rows.
        SniffResultSelectAdapter adapter = new SniffResultSelectAdapter(this, sniffResults, webSite);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.iv_close).setOnClickListener(closeListener);

        dimView.setOnClickListener(closeListener);

        // Enter animation: Y moves from one own height below to 0 while alpha goes from 0 to 1,
        // over 200 ms with linear timing.
        if (!transitioning) {
            AnimationSet set = new AnimationSet(true);
            {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0
                );

                set.setInterpolator(new LinearInterpolator());
                set.setDuration(200);
                set.addAnimation(translateAnimation);
                set.addAnimation(animation);
                set.setFillAfter(true);
                set.setAnimationListener(new AnimatingFlagListener(this));
            }

            contentRoot.startAnimation(set);
        }

        String webSite = this.webSite;
        int torrentCount = this.torrentCount;
        int magnetCount = this.magnetCount;

        // The service is looked up by name and cast. The event below is sent through it.
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(this).getService("hubble");

        {
            Bundle data = BundleUtils.bundleOf("ATTRIBUTE", "cloud_save_scan_pop_show", "url", webSite);

            // Counts go out as strings, for example 3 torrents becomes "3".
            data.putString("torrent_num", "" + torrentCount);
            data.putString("magnet_num", "" + magnetCount);

            hubble.onEvent("android_download",
                    data);
        }

    }

}

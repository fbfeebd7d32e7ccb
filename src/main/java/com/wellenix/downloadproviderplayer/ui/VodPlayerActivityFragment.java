package com.wellenix.downloadproviderplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

import app.player.controller.PlayerControllerManager;
import app.player.controller.PlaylistController;
import app.player.controller.VodPlayerController;

/**
 * The player screen: a VodPlayerView with its PlayerControllerManager, playing playDataSource.
 * The activity hands the source in before the fragment is added, or, when it is restored, before
 * its view is made. The player is suspended while the screen is in the background and torn down
 * with the view.
 */
public class VodPlayerActivityFragment extends Fragment {

    /** Set when entering picture-in-picture failed; the pip controller then keeps the controls. */
    public static boolean pipStateError = false;

    public XLPlayerDataSource playDataSource;
    public VodPlayerView playerView;
    public PlayerControllerManager controllerManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        playerView = new VodPlayerView(inflater.getContext());
        return playerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controllerManager = new PlayerControllerManager(playerView);
        controllerManager.setPlayMode(requireActivity().getIntent().getIntExtra(VodPlayerActivityNew.EXTRA_MODE, 0));
        // The playlist's picks play through this fragment; the manager hands it on to the
        // playlist once the controls are built.
        controllerManager.pendingListener = new SelectVideoListener(this);
        VodPlayerController controller = controllerManager.getController();
        if (controller != null && getActivity() instanceof View.OnClickListener) {
            controller.clickListener = (View.OnClickListener) getActivity();
        }
        if (controller != null) {
            // The video went on in the float window: the full-screen player closes.
            controller.playerCallback = () -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            };
        }
        if (playDataSource != null) {
            controllerManager.setDataSource2(playDataSource);
            if (controller != null) {
                controller.setDataSource(playDataSource);
                controller.handlePlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controllerManager != null) {
            controllerManager.cancelSuspend();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controllerManager != null) {
            controllerManager.suspend();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controllerManager != null) {
            // The manager's teardown: the view is released and every controller leaves.
            controllerManager.onShow();
            controllerManager = null;
        }
    }

    /** A web page is about to open over the player: the player screen closes. */
    public void onOpenWebsite() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Plays what the playlist picks, through this fragment's controllers. */
    public static class SelectVideoListener implements PlaylistController.PlaylistListener {
        public final VodPlayerActivityFragment fragment;

        public SelectVideoListener(VodPlayerActivityFragment fragment) {
            this.fragment = fragment;
        }
    }
}

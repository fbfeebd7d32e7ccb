package com.wellenix.downloadproviderplayer.ui;

import androidx.fragment.app.Fragment;

public class VodPlayerActivityFragment extends Fragment {
    public interface SelectVideoListener {
    }
}

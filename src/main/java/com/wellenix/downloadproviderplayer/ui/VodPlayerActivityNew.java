package com.wellenix.downloadproviderplayer.ui;

import androidx.appcompat.app.AppCompatActivity;

public class VodPlayerActivityNew extends AppCompatActivity {
}

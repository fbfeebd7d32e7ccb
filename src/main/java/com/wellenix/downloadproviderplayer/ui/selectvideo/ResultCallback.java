package com.wellenix.downloadproviderplayer.ui.selectvideo;

import app.drive.ResultListenerAdapter;
import app.cytebex.FileOpener;

// Callback handed to the file opener; it takes no action of its own.
public class ResultCallback implements FileOpener.OpenCallback {

    /**
     * Takes the enclosing listener; the constructor keeps no reference.
     */
    public ResultCallback(ResultListenerAdapter resourceAdapter) {

    }
}

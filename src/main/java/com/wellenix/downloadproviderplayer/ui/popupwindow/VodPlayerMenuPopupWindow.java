package com.wellenix.downloadproviderplayer.ui.popupwindow;

public class VodPlayerMenuPopupWindow {

    public enum VideoSize {
        /**
         * Each constant carries a fraction of full size, from 1.0 down to 0.5.
         */
        SIZE_100(1.0), SIZE_75(0.75), SIZE_50(0.5);

        public double size;
        VideoSize(double size) {
            this.size = size;
        }

        public double getValue() {
            return this.size;
        }
    }
}

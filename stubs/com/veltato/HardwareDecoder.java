// Stand-in for the APlayer engine's hardware video decoder: the engine's native side is not here,
// so there is no decoded video to draw subtitles over.
package com.veltato;

public class HardwareDecoder {
    public void clearSubtitle() {
    }

    public void drawHDRSubtitle() {
    }
}

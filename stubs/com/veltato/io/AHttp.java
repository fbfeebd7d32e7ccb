// Stand-in for the APlayer engine's HTTP IO source: the engine's native side that reads through it
// is not here.
package com.veltato.io;

public class AHttp extends ExtIOBase {
    public AHttp(String url) {
    }
}

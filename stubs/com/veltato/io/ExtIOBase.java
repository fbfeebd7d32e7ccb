// Stand-in for the APlayer engine's IO source: the engine's native side that reads through it is
// not here.
package com.veltato.io;

public abstract class ExtIOBase {
}

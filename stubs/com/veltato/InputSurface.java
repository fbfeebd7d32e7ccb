// Stand-in for the APlayer engine's decoder input surface: the engine's native side is not here,
// so no frames come through it.
package com.veltato;

public class InputSurface {
}

package devicevolume;

/** The view whose sound a VolumeObserver watches for. */
public interface VolumeSink {
}

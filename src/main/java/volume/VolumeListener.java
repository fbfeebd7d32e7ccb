package volume;

/** A controller that follows the device volume through a VolumeObserver. */
public interface VolumeListener extends VolumeStore {
}

package volume;

/** Where VolumeObserver puts the device volume it reads (the ad sessions' controller). */
public interface VolumeStore {
}

package app.config5;

import app.config3.ConfigStore;

/**
 * 播放页占位提词
 */
public class PlayerPlaceholderConfig  extends ConfigStore{
}

package app.config5;

import app.config3.ConfigStore;

/**
 * 广告占位词
 */
public class AdPlaceholderConfig extends ConfigStore{
}

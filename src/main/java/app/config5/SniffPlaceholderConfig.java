package app.config5;

import app.config3.ConfigStore;

/**
 * 嗅探占位提词
 */
public class SniffPlaceholderConfig  extends ConfigStore{
}

package app.config5;

import app.config3.ConfigStore;

/**
 * 导航栏占位提词
 */
public class SearchPlaceholderConfig extends ConfigStore{
}

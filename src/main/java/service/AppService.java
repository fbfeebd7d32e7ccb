package service;

/**
 * A service that the app looks up by its interface (see AppServices).
 */
public interface AppService {
}

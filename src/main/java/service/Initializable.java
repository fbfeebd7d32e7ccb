package service;

/**
 * A service that is set up once, when it is registered.
 */
public interface Initializable {
    void init();
}

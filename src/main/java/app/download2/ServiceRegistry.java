package app.download2;

import app.download.Service2;

import java.util.HashMap;

public class ServiceRegistry implements Service2 {
    public static volatile ServiceRegistry instance;


    /**
     * Maps a service class to its registered instance.
     */
    public HashMap<Class<? extends Service2>, Service2> services;

    public ServiceRegistry() {
        services = new HashMap<>();
        new HashMap<>();
    }

}

package app.boost.core;

public class AppSingleton {
    public static AppSingleton instance = null;

    /**
     * Created lazily on first call, without any locking.
     */
    public static AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }

        return instance;
    }


}

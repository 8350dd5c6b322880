package app.singleton;

public final class SharedInstance implements SingletonContract {

    /**
     * Created eagerly when the class initializes, so get() never returns null.
     */
    private static final SharedInstance instance = new SharedInstance();

    private SharedInstance() {
    }

    /**
     * Get singleton instance
     *
     * @return instance of shared instance class
     */
    public static SharedInstance get() {
        return instance;
    }
}

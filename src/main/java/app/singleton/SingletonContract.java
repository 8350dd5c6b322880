package app.singleton;

/**
 * Marks a class that has one shared instance.
 */
public interface SingletonContract {
}

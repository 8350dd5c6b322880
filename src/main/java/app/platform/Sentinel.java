/*
 * A marker type with an abstract base for implementations and one singleton Absent value.
 */
package app.platform;

public interface Sentinel {
    abstract class Base implements Sentinel {
    }

    final class Absent implements Sentinel {
        public static final Absent INSTANCE = new Absent();

        private Absent() {
        }
    }
}

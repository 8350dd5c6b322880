/*
 * Declares app-wide settings read through getters, with nested types for the environment, default
 * values, a fixed odds format provider and the changes mode. Environment constants carry lowercase
 * string values. DefaultValues wraps one boolean and compares by value. Manual is the only
 * ChangesMode shown.
 */
package app.platform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import pm.tech.core.utils.sports.OddsFormatter;

public interface Settings2 {

    String getBrand();

    String getCurrency();

    OddsFormatter.BellaZo getBellaZo();

    String getLocale();

    ChangesMode getChangesMode();

    String getName();

    String getRegion();

    DefaultValues getDefaultValues();

    String getSite();

    Environment getEnvironment();

    String getTheme();

    String getVersion();

    /**
     * getValue returns the string each constant was built with; Test maps to "localisationmain"
     * rather than to its own name.
     */
    enum Environment {
        Main("main"),
        Sport("sport"),
        Casino("casino"),
        Test("localisationmain"),
        S3("s3");

        /**
         * Filled in the static block from values(), so it holds the constants in declaration
         * order.
         */
        private static final EnumEntries<Environment> getEntries;
        private final String value;

        Environment(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        static {
            Settings2.Environment[] environmentArr = Settings2.Environment.values();
            getEntries = EnumEntriesKt.enumEntries(environmentArr);
        }
    }

    final class DefaultValues {
        private final boolean acceptChangesTurnedOn;

        public DefaultValues(boolean acceptChangesTurnedOn) {
            this.acceptChangesTurnedOn = acceptChangesTurnedOn;
        }

        public final boolean isAcceptChangesTurnedOn() {
            return this.acceptChangesTurnedOn;
        }

        /**
         * Equality depends only on the flag, so two instances built with the same boolean are
         * equal, and hashCode below agrees with this.
         */
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DefaultValues)) return false;
            return this.acceptChangesTurnedOn == ((DefaultValues) other).acceptChangesTurnedOn;
        }

        @Override
        public final String toString() {
            // For true this produces DefaultValues(acceptChangesTurnedOn=true).
            boolean turnedOn = this.acceptChangesTurnedOn;
            StringBuilder sb = new StringBuilder("DefaultValues(acceptChangesTurnedOn=");
            sb.append(turnedOn);
            sb.append(')');
            return sb.toString();
        }

        public int hashCode() {
            return Boolean.hashCode(this.acceptChangesTurnedOn);
        }
    }

    abstract class BellaZoProvider {
        /**
         * Ignores settings and always returns DECIMAL, whatever getBellaZo of the instance
         * reports.
         */
        public static OddsFormatter.BellaZo getBellaZo(Settings2 settings) {
            return OddsFormatter.BellaZo.DECIMAL;
        }
    }

    public interface ChangesMode {
        /**
         * The private constructor leaves INSTANCE as the only Manual, so the instanceof test in
         * equals amounts to an identity check.
         */
        final class Manual implements ChangesMode {
            public static final Manual INSTANCE = new Manual();

            private Manual() {
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) return true;
                if (other instanceof Manual) return true;
                return false;
            }

            @Override
            public final String toString() {
                return "Manual";
            }

            /**
             * A fixed constant keeps hashCode consistent with equals for the single instance.
             */
            public final int hashCode() {
                return -1736156509;
            }
        }
    }
}

/*
 * Reads the issues128 sync switch from a JVM system property, defaulting to false.
 */
package one.pkg.kreno_fpatcher;

public class ModConfig {

    public static class Fix {

        public static class Issues128 {

            public static boolean isSync() {
                return Boolean.getBoolean("kreno_fpatcher.fix.issues128.sync");
            }

        }

    }

}

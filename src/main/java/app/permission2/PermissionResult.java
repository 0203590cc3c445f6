/*
 * Default is a stateless singleton result: any two Default objects are equal, share one fixed hash
 * and print as PermissionResult.
 */
package app.permission2;

public interface PermissionResult {
    final class Default implements PermissionResult {
        public static final PermissionResult.Default INSTANCE = new PermissionResult.Default();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Equality depends only on type, so a Default built through its implicit public
            // constructor still equals INSTANCE, which keeps equals consistent with the constant
            // hashCode.
            if (!(o instanceof PermissionResult.Default)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -496733621;
        }

        @Override
        public String toString() {
            return "PermissionResult";
        }
    }
}

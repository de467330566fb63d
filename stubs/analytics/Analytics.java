// Stand-in for the app's analytics facade over the Yandex AppMetrica SDK, which the build does not carry:
// it sends nothing.
package analytics;

public final class Analytics {
    private Analytics() {
    }

    /** Forgets the signed-in user, after a logout. */
    public static void resetUser() {
    }
}

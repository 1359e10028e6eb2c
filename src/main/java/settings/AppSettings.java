/*
 * The app settings fetched at startup; having them allows cached crash reports to be sent.
 */
package settings;

public final class AppSettings {
}

/*
 * Settings passed to StartupListener.start.
 */
package setup;

public class StartupSettings {
}

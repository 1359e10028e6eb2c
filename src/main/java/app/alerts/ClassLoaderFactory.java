/*
 * Wraps construction of a DelegateLastClassLoader, which searches its own dex path before the
 * parent loader.
 */
package app.alerts;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {
    // Intentionally empty.
    public static void noop() {}

    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}

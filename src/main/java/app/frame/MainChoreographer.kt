/*
 * Builds a main-thread dispatcher around an asynchronous Handler, whose messages are not held back
 * by the synchronisation barriers Android sets during frame drawing.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainChoreographer {

    /**
     * runCatching leaves the dispatcher null if any reflective call throws, rather than failing
     * object initialisation.
     */
    private val dispatcher = runCatching {
        MainDispatcher(
            createMainHandler(Looper.getMainLooper()),
            false,
        )
    }
        .getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    // Асинхронный Handler: Handler.createAsync на API 28+, иначе скрытый конструктор с async = true.
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so invoke takes null as its receiver.
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Without the hidden constructor, this fallback handler is ordinary and
                // synchronous.
                Handler(looper)
            }
        }
}

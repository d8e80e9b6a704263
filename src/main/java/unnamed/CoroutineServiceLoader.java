/*
 * Builds one-element iterators over fixed coroutine service instances, an Android exception
 * pre-handler and an Android main dispatcher factory, with each instance created afresh on every
 * call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

// Supplies fixed coroutine service implementations in place of a ServiceLoader lookup.
public final class CoroutineServiceLoader {
    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            // The list is fixed-size, so calling remove on this iterator is unsupported.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            // Any Throwable from construction is rethrown as ServiceConfigurationError with the
            // original as its cause, which is the error type that ServiceLoader iteration raises.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}

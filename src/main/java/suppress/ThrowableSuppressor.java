/*
 * Attaches a suppressed exception to a cause through Throwable.addSuppressed, called reflectively
 * via a Method that SuppressedMethodHolder looks up once when it initializes; when no such method
 * is found the call does nothing. Any failure, including a null argument, is rethrown unchecked by
 * rethrow. It also supplies a FallbackThreadLocalRandom as the default random source.
 */
package suppress;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                // An exception thrown by addSuppressed itself arrives wrapped in
                // InvocationTargetException, and that wrapper is what the catch below rethrows.
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // The throw keyword satisfies the compiler; rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    public Random defaultPlatformRandom() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs and checked exceptions
        // pass through undeclared.
        throw (T) thrown;
    }

    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        // Looks up Throwable.addSuppressed(Throwable) by reflection; null when unavailable
        static {
            Method method;
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int i = 0;
            while (true) {
                // Reaching the end without a match leaves method null.
                if (i >= length) {
                    method = null;
                    break;
                }
                method = throwableMethods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only the overload taking a single Throwable matches; breaking keeps method
                    // pointing at it.
                    if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = method;
            int methodCount = throwableMethods.length;
            int j = 0;
            while (true) {
                if (j >= methodCount) {
                    break;
                } else if (Intrinsics.areEqual(throwableMethods[j].getName(), "getSuppressed")) {
                    break;
                } else {
                    j++;
                }
            }
        }
    }
}

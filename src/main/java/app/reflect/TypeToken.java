/*
 * Captures a generic Java type at runtime, either from a subclass's type argument or from a Type
 * passed in, and canonicalizes it with Gson's type utilities. The raw class and the hash are
 * computed once at construction. Equality compares the canonical types, and toString prints them.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final int hash;
    public final Type type;

    /**
     * Reads the type argument from the subclass's generic superclass; a raw superclass means no type
     * argument was supplied and construction fails.
     */
    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first type argument is used; for example, new TypeToken<List<String>>(){}
        // yields List<String> with raw type List.
        Type canonical = $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        this.type = canonical;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
        this.hash = canonical.hashCode();
    }

    public TypeToken(Type type) {
        // Fails with NullPointerException on a null type before canonicalizing.
        type.getClass();
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof TypeToken) && $Gson$Types.equals(this.type, ((TypeToken<?>) other).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}

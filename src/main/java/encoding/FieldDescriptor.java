/*
 * Value type that pairs a field name with a map of properties keyed by class. Two descriptors are
 * equal only when both the name and the properties map are equal, and hashCode combines the same
 * two parts, so descriptors work as map keys. The factory of gives a descriptor with an empty
 * properties map.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public final int hashCode() {
        // For a name with hash h and properties with hash p the result is h * 31 + p; an empty map
        // adds its own hash.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Prints only the property values, not their class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}

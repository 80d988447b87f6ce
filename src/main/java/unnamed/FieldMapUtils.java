/*
 * Reflects over an object's public instance fields and turns them into a string map for a query.
 * Strings, numbers and booleans become their String.valueOf text under the field's name. Any other
 * non-null value is flattened the same way by recursion and merged in with putIfAbsent. Null
 * objects and null fields add nothing.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Flattens a report entity into its query fields: every non-null public field by name, with
 * nested entities (common, service) merged in under the outer fields.
 */
public class FieldMapUtils {

    public static HashMap<String, String> toFieldMap(Object object) {
        HashMap<String, String> map = new HashMap<>();
        put(map, object);
        return map;
    }

    public static void put(HashMap<String, String> map, Object object) {
        // A null object leaves the map unchanged, so toFieldMap(null) returns an empty map.
        if (object == null) {
            return;
        }
        // getFields returns public fields only, inherited ones included.
        for (Field field : object.getClass().getFields()) {
            // Static fields are constants or shared state, not values of this entity.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(object);
                if (value == null) {
                    continue;
                }
                // Example: an Integer field count holding 3 becomes "count" mapped to "3".
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    map.put(field.getName(), String.valueOf(value));
                } else {
                    // An outer field wins over a nested one of the same name.
                    toFieldMap(value).forEach(map::putIfAbsent);
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged and left out; the rest of the map is still
                // built.
                Logger.warn("FieldMapUtils", "skip field " + field.getName());
            }
        }
    }
}

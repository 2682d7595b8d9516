/*
 * String and equality helpers. ToStringBuilder collects name=value entries and renders them after
 * the target's simple class name, and objectsEqual compares two references with null handled.
 */
package app.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ObjectUtils {
    public static final class ToStringBuilder {
        public final List<String> values;
        public final Object target;

        public ToStringBuilder(Object target) {
            // A null target fails here with NullPointerException, since toString needs its class.
            this.target = Objects.requireNonNull(target, "null reference");
            values = new ArrayList<>();
        }

        public ObjectUtils.ToStringBuilder addValue(String name, Object value) {
            List<String> list = values;
            // String.valueOf turns null into "null". The capacity is exactly name plus "=" plus
            // value.
            String text = String.valueOf(String.valueOf(value));
            int nameLength = name.length();
            StringBuilder builder = new StringBuilder(1 + (nameLength + text.length()));
            builder.append(name).append("=").append(text);
            list.add(builder.toString());
            return this;
        }

        @Override
        public String toString() {
            // For a target of class Point with x=1 and y=2 added, the result is Point{x=1, y=2};
            // with no values it is Point{}.
            StringBuilder builder = new StringBuilder(100).append(target.getClass().getSimpleName()).append('{');
            int size = values.size();
            for (int j = 0; j < size; j++) {
                builder.append(values.get(j));
                // The separator goes only between entries, never after the last.
                if (j < size - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
    }

    public static boolean objectsEqual(Object first, Object second) {
        // True for the same reference, including two nulls. A null first with a non-null second
        // gives false without calling equals.
        return ((first == second) || (first != null) && (first.equals(second)));
    }
}

/*
 * Holds a fixed array of thirteen int ids, set once in the static initializer.
 */
package app.ui.attrs;

public final class AttributeIds {
    public static final int[] attributeIds;
    
    static {
        attributeIds = new int[] { 16843071, 16843072, 2130968709, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715, 2130968827, 2130968828, 2130968830, 2130968831, 2130968833 };
    }
}

/*
 * Uses a CipherHelper to check ObjectUtils: ToStringBuilder prints the simple class name followed
 * by name=value pairs in the order they were added, with null printed as null, objectsEqual treats
 * two nulls as equal, and a null target is refused with "null reference".
 */
package app.crypto;

import static org.junit.Assert.*;

import app.base.BaseObject;
import app.service.ObjectUtils;

import org.junit.Test;

public class CipherHelperTest {
    @Test
    public void describesCipherHelper() {
        BaseObject helper = new CipherHelper();
        assertEquals("CipherHelper{mode=1, key=null}",
                new ObjectUtils.ToStringBuilder(helper).addValue("mode", 1).addValue("key", null).toString());
        assertTrue(ObjectUtils.objectsEqual(null, null));
        assertFalse(ObjectUtils.objectsEqual(null, helper));
        try {
            new ObjectUtils.ToStringBuilder(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("null reference", e.getMessage());
        }
    }
}

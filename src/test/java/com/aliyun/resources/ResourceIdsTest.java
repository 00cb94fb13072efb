/*
 * Uses reflection to check every public constant of ResourceIds.ErrorStrings: each must be the id
 * of a string resource whose entry name matches the constant's name and whose text is not empty.
 */
package com.aliyun.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** The player reports errors by these fixed ids: each must be the app's string of that name. */
    @Test
    public void everyErrorIdNamesItsString() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Field field : ResourceIds.ErrorStrings.class.getFields()) {
            // getInt with a null target reads a static field; a field that is not static or not an
            // int throws and fails the test.
            int id = field.getInt(null);
            assertEquals(field.getName(), res.getResourceEntryName(id));
            assertEquals("string", res.getResourceTypeName(id));
            assertFalse(field.getName(), res.getString(id).isEmpty());
        }
    }
}

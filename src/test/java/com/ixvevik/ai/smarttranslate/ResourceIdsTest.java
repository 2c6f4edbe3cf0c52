/*
 * Compares the resource ids declared as hex ints in the R$layout, R$mipmap and R$raw source files
 * under the main source tree with the fields of the R classes generated for the build. Every name
 * found in both must carry the same id. Types without a generated class and names without a field
 * are skipped, and the number of checks made is printed.
 */
package com.ixvevik.ai.smarttranslate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ids that the first commit names (R$layout.java, R$mipmap.java, R$raw.java) are the ids
 *  that aapt gives the resources we created. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private static final String DIR = "src/main/java/com/ixvevik/ai/smarttranslate/";

    @Test
    public void createdResourcesKeepTheFirstCommitsIds() throws Exception {
        int checked = 0;
        for (String type : new String[]{"layout", "mipmap", "raw"}) {
            String source = new String(Files.readAllBytes(Paths.get(DIR + "R$" + type + ".java")), "UTF-8");
            // Captures the field name and the lower-case hex literal of each int declaration in
            // the source.
            Matcher m = Pattern.compile("int (\\w+) = (0x[0-9a-f]+);").matcher(source);
            Class<?> generated;
            try {
                generated = Class.forName("com.ixvevik.ai.smarttranslate.R$" + type);
            } catch (ClassNotFoundException noneCreated) {
                continue;
            }
            while (m.find()) {
                Field field;
                try {
                    field = generated.getField(m.group(1));
                } catch (NoSuchFieldException notCreated) {
                    continue;
                }
                // The literal is parsed as a Long because ids at or above 0x80000000 overflow
                // parseInt. The cast back to int keeps the same 32 bits.
                assertEquals(type + "/" + m.group(1), (int) Long.parseLong(m.group(2).substring(2), 16), field.getInt(null));
                checked++;
            }
        }
        System.out.println("pinned ids checked: " + checked);
    }
}

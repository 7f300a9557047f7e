// Stand-in for Minecraft's RecipeManager (class_1863): reads the special recipes from the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class class_1863 {
    private class_1863() {
    }

    public static List<class_1860<?>> all() {
        List<class_1860<?>> recipes = new ArrayList<>();
        for (URL url : class_3300.findJson("data", "recipe").values()) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.parse(json.get("type").getAsString()));
                // Types without a serializer are skipped silently; Minecraft logs such recipes as
                // errors.
                if (serializer != null) recipes.add(serializer.read(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return recipes;
    }
}

// Stand-in for Minecraft's TagKey (class_6862); members are read lazily from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class class_6862<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;
    private Set<class_2960> members;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    @SuppressWarnings("unchecked")
    public boolean contains(Object value) {
        // Reads and caches the tag's ids on first call; Minecraft's TagKey has no contains, as
        // registries hold tag contents.
        if (members == null) {
            members = read(id, new HashSet<>());
        }
        class_2960 valueId = ((class_2378<Object>) class_7923.byKey(registry)).method_10221(value);
        return members.contains(valueId);
    }

    private Set<class_2960> read(class_2960 tag, Set<class_2960> visited) {
        Set<class_2960> ids = new LinkedHashSet<>();
        if (!visited.add(tag)) {
            return ids;
        }
        String file = "data/" + tag.method_12836() + "/tags/" + registry.method_29177().method_12832() + "/" + tag.method_12832() + ".json";
        try {
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (JsonElement entry : json.getAsJsonArray("values")) {
                        // Entries must be strings here; Minecraft also accepts objects with id and
                        // required.
                        String ref = entry.getAsString();
                        if (ref.startsWith("#")) {
                            ids.addAll(read(class_2960.parse(ref.substring(1)), visited));
                        } else {
                            ids.add(class_2960.parse(ref));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }
}

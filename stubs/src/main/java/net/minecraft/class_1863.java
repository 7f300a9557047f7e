// Stand-in for Minecraft's RecipeManager (class_1863): reads the special recipes from the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class class_1863 {
    private class_1863() {
    }

    public static List<class_1860<?>> all() {
        return new ArrayList<>(load().values());
    }

    public static Optional<class_1860<?>> byId(class_2960 id) {
        return Optional.ofNullable(load().get(id));
    }

    private static Map<class_2960, class_1860<?>> load() {
        Map<class_2960, class_1860<?>> recipes = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = class_1863.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                for (String name : recipeFiles(roots.nextElement())) {
                    String[] parts = name.split("/", 4);
                    if (parts.length < 4 || !parts[2].equals("recipe") || !parts[3].endsWith(".json")) continue;
                    class_2960 id = class_2960.method_60655(parts[1], parts[3].substring(0, parts[3].length() - 5));
                    class_1860<?> recipe = read(name);
                    if (recipe != null) recipes.putIfAbsent(id, recipe);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return recipes;
    }

    private static List<String> recipeFiles(URL root) throws IOException {
        List<String> names = new ArrayList<>();
        if (root.getProtocol().equals("file")) {
            try {
                Path data = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    files.filter(Files::isRegularFile).forEach(f -> names.add("data/" + data.relativize(f).toString().replace('\\', '/')));
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        } else if (root.openConnection() instanceof JarURLConnection jar) {
            jar.setUseCaches(false);
            try (JarFile file = jar.getJarFile()) {
                for (JarEntry entry : file.stream().toList()) {
                    if (entry.getName().startsWith("data/") && !entry.isDirectory()) names.add(entry.getName());
                }
            }
        }
        return names;
    }

    private static class_1860<?> read(String name) throws IOException {
        try (InputStream in = class_1863.class.getClassLoader().getResourceAsStream(name)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("type")) return null;
            class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.parse(json.get("type").getAsString()));
            return serializer == null ? null : serializer.read(json);
        }
    }
}

// Stand-in for Minecraft's ResourceManager (class_3300), reading resources from the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class class_3300 implements class_5912 {
    @Override
    public Optional<URL> method_14486(class_2960 id) {
        // Looks only on the classpath under assets/ and gives a URL, where Minecraft's resource
        // manager searches the loaded resource packs and gives a Resource.
        return Optional.ofNullable(class_3300.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()));
    }

    public static Map<class_2960, URL> findJson(String root, String folder) {
        Map<class_2960, URL> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources(root))) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(URI.create(url.toString())))) {
                    for (Path namespace : namespaces) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.walk(dir)) {
                            List<Path> jsons = files.filter(p -> p.toString().endsWith(".json")).sorted().toList();
                            for (Path file : jsons) {
                                String name = dir.relativize(file).toString().replace('\\', '/');
                                class_2960 id = class_2960.method_60655(namespace.getFileName().toString(),
                                    name.substring(0, name.length() - ".json".length()));
                                found.putIfAbsent(id, file.toUri().toURL());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}

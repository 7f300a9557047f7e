// Stand-in for Minecraft's ResourceFactory (class_5912).
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public interface class_5912 {
    Optional<URL> method_14486(class_2960 id);
}

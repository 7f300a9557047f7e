// Stand-in for Minecraft's RecipeSerializer (class_1865).
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_1865<T extends class_1860<?>> {
    T read(JsonObject json);
}

// Stand-in for Minecraft's DamageType (class_8110).
package net.minecraft;

public record class_8110(String messageId) {
}

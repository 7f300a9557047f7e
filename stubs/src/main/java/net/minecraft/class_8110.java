// Stand-in for Minecraft's DamageType (class_8110).
package net.minecraft;

public final class class_8110 {
}

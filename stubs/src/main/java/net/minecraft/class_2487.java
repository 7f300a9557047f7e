// Stand-in for Minecraft's NbtCompound (class_2487).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2514((byte) (value ? 1 : 0)));
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514(value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2514(value));
    }

    public void method_10548(String key, float value) {
        entries.put(key, new class_2514(value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, new class_2514(value));
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        entries.put(key, new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value() : 0;
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    /**
     * Reads through Number.intValue, so a stored -1.5 double gives -1; Minecraft's float and
     * double tags floor instead and give -2.
     */
    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 a && a.value().length == 4;
    }

    public UUID method_25926(String key) {
        if (!method_25928(key)) {
            throw new IllegalArgumentException("Expected a UUID at " + key);
        }
        int[] v = ((class_2495) entries.get(key)).value();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}

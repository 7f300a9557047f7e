// Stand-in for Tech Reborn's configuration values (TechRebornConfig).
package techreborn.config;

public final class TechRebornConfig {
    public static int nukeFuseTime = 400;
    public static int nukeRadius = 40;
    public static boolean nukeEnabled = true;

    private TechRebornConfig() {
    }
}

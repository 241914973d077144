package kd.bos.dataentity.resource;

/**
 * Stand-in for the platform's resource manager: the given text is the only language here.
 */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}

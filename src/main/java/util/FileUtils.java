package util;

public final class FileUtils {
    public static int status;
}

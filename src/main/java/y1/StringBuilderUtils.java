package y1;

public class StringBuilderUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

package n6;

/**
 * An image of the picker's selected strip.
 */
public class SelectedImage {
    public String path;
}

/*
 * A gallery image's file path, plus whether the picker marks it as selected.
 */
package n6;

public class ImageModel {
    public String path;
    public boolean selected;

    public ImageModel(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}

package images;

/**
 * Anchor for the element and resource images of this package.
 */
public class LoadSVGImageClsLoader {
}

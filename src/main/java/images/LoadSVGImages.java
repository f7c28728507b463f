package images;

/**
 * Anchor for the program images of this package.
 */
public class LoadSVGImages {
}

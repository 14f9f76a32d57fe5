package t9.library.core.image;

import t9.library.net.image.ImageLoader;

/**
 * Another name for ImageLoader; display is inherited.
 */
public class ImageDisplayer extends ImageLoader {
}

/*
 * A Serializable holder for one image's id, paths and selection flag, carried inside intent
 * extras.
 */
package com.lorlatec.widget.picture;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

}

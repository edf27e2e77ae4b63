package com.lorlatec.widget.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of pictures on the device.
 */
public class AlbumBucket {
    public int count = 0;
    public String bucketName;
    /** An ArrayList, so it can travel as a Serializable extra. */
    public List<ImageItem> images = new ArrayList<ImageItem>();
}

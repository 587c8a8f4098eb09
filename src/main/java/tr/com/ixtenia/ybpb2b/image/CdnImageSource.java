package tr.com.ixtenia.ybpb2b.image;

/**
 * A Glide model that CdnImageLoader fetches: the image's original URL.
 */
public interface CdnImageSource {

    /**
     * Returned as is; ImageUrlModel also bases equals and hashCode on it.
     */
    String getUrl();
}

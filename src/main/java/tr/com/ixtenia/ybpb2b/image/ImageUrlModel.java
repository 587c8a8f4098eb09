package tr.com.ixtenia.ybpb2b.image;

/**
 * The model UiUtils hands to Glide for an image URL. Equal URLs give equal models, so Glide's
 * memory cache can match them.
 */
public class ImageUrlModel implements CdnImageSource {

    /**
     * Final, so the hash code cannot change while Glide holds this model as a cache key.
     */
    private final String url;

    public ImageUrlModel(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // A null url throws NullPointerException here and in hashCode.
        return url.equals(((ImageUrlModel) obj).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}

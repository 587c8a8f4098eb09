/*
 * Chaining layer over Glide's RequestBuilder whose overrides only narrow the return type, so a
 * chain started from AppRequestManager stays an AppRequestBuilder and can reach the with...
 * methods at any point. Each override delegates to the super method. Most cast the result, while
 * addListener, load(Object), withThumbnail and withSignature drop it and return this. A cast
 * throws ClassCastException if the super result is ever not an AppRequestBuilder.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;

@SuppressWarnings({"unused"})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    // Package-private, so only this package can create one; AppRequestManager.as does so.
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass,
                      Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // Returns this rather than the super result, so the chain goes on with the same instance.
        super.addListener(requestListener);
        return(this);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Copies the options explicitly set in requestOptions over this builder's current values.
        return((AppRequestBuilder<TranscodeType>) super.apply(requestOptions));
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is still an AppRequestBuilder and the
        // cast holds.
        return((AppRequestBuilder<TranscodeType>) super.clone());
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return((AppRequestBuilder<TranscodeType>) super.decode(resourceClass));
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return((AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy));
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return((AppRequestBuilder<TranscodeType>) super.downsample(strategy));
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer id) {
        return((AppRequestBuilder<TranscodeType>) super.load(id));
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object o) {
        super.load(o);
        return(this);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return((AppRequestBuilder<TranscodeType>) super.optionalCenterInside());
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return((AppRequestBuilder<TranscodeType>) super.optionalCircleCrop());
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return((AppRequestBuilder<TranscodeType>) super.optionalFitCenter());
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return((AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight));
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int placeholderResourceId) {
        return((AppRequestBuilder<TranscodeType>) super.placeholder(placeholderResourceId));
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return((AppRequestBuilder<TranscodeType>) super.priority(priority));
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return((AppRequestBuilder<TranscodeType>) super.set(option, value));
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key signature) {
        return((AppRequestBuilder<TranscodeType>) super.signature(signature));
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return((AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier));
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return((AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag));
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return((AppRequestBuilder<TranscodeType>) super.transform(transformation));
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return((AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag));
    }

    // Public API.

    public AppRequestBuilder<TranscodeType> withCenterCrop() {
        // Entry point for centerCrop, which fills the target and keeps the aspect ratio by
        // cropping.
        return((AppRequestBuilder<TranscodeType>) super.centerCrop());
    }

    public AppRequestBuilder<TranscodeType> withDisallowHardwareConfig() {
        // Keeps decoded bitmaps out of hardware memory so their pixels stay readable;
        // YbpGlideModule also sets this as a default.
        return((AppRequestBuilder<TranscodeType>) super.disallowHardwareConfig());
    }

    public AppRequestBuilder<TranscodeType> withThumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request runs alongside the main one and is shown until the full image
        // arrives.
        super.thumbnail(thumbnailRequest);
        return(this);
    }

    public AppRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener) {
        // Unlike addListener, listener replaces any listeners added earlier in the chain.
        return((AppRequestBuilder<TranscodeType>) super.listener(requestListener));
    }

    // Sets the string as the cache signature of the request.
    public AppRequestBuilder<TranscodeType> withSignature(String signature) {
        // Equal strings give equal keys, so changing the string forces a fresh load instead of a
        // cache hit.
        super.signature(new ObjectKey(signature));
        return(this);
    }

}

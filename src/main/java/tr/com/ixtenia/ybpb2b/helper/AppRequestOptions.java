/*
 * Final subclass of Glide's RequestOptions whose overrides only narrow the return type to
 * AppRequestOptions, so chained option calls keep that type; AppRequestManager keeps its defaults
 * in this form. Each override calls the super method and casts the result, except
 * optionalCenterCrop, which returns this. The casts hold while super returns this object or a
 * clone, since Object.clone keeps the runtime class.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return((AppRequestOptions) super.placeholder(resourceId));
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return((AppRequestOptions) super.priority(priority));
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return((AppRequestOptions) super.set(option, value));
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return((AppRequestOptions) super.signature(signature));
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide rejects multipliers outside 0 to 1.
        return((AppRequestOptions) super.sizeMultiplier(sizeMultiplier));
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        // true keeps results out of the memory cache both for reading and writing; the disk cache
        // is set by diskCacheStrategy.
        return((AppRequestOptions) super.skipMemoryCache(flag));
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return((AppRequestOptions) super.transform(transformation));
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return((AppRequestOptions) super.useAnimationPool(flag));
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return((AppRequestOptions) super.apply(options));
    }

    @Override
    public AppRequestOptions autoClone() {
        return((AppRequestOptions) super.autoClone());
    }

    @Override
    public AppRequestOptions clone() {
        return((AppRequestOptions) super.clone());
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return((AppRequestOptions) super.decode(resourceClass));
    }

    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return((AppRequestOptions) super.disallowHardwareConfig());
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return((AppRequestOptions) super.diskCacheStrategy(strategy));
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return((AppRequestOptions) super.downsample(strategy));
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return((AppRequestOptions) super.format(format));
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        super.optionalCenterCrop();
        return(this);
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return((AppRequestOptions) super.optionalCenterInside());
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return((AppRequestOptions) super.optionalCircleCrop());
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return((AppRequestOptions) super.optionalFitCenter());
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return((AppRequestOptions) super.override(width, height));
    }
}

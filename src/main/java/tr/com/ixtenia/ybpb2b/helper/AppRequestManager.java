/*
 * Glide request manager that hands out AppRequestBuilder chains and keeps its default options as
 * AppRequestOptions. as builds each typed builder, and asBitmap, asDrawable and the load methods
 * cast their super results, which holds because the super methods build through as.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings({"unused"})
public class AppRequestManager extends RequestManager {
  public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public AppRequestBuilder<Bitmap> asBitmap() {
    return((AppRequestBuilder<Bitmap>) super.asBitmap());
  }

  @Override
  public AppRequestBuilder<Drawable> asDrawable() {
    return((AppRequestBuilder<Drawable>) super.asDrawable());
  }

  public AppRequestBuilder<Drawable> loadResource(Integer id) {
    return((AppRequestBuilder<Drawable>) super.load(id));
  }

  public AppRequestBuilder<Drawable> loadModel(Object arg) {
    return((AppRequestBuilder<Drawable>) super.load(arg));
  }

  @Override
  protected void setRequestOptions(RequestOptions options) {
    // Plain RequestOptions are copied into a new AppRequestOptions with apply, so the stored
    // defaults carry the narrowed type.
    if (options instanceof AppRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new AppRequestOptions().apply(options));
    }
  }

  @Override
  public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Each builder gets this manager, so its requests follow this manager's lifecycle.
    return(new AppRequestBuilder<>(glide, this, resourceClass, context));
  }
}

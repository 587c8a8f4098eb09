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
  public AppRequestBuilder<Bitmap> b() {
    return((AppRequestBuilder<Bitmap>) super.b());
  }

  @Override
  public AppRequestBuilder<Drawable> c() {
    return((AppRequestBuilder<Drawable>) super.c());
  }

  public AppRequestBuilder<Drawable> loadResource(Integer id) {
    return((AppRequestBuilder<Drawable>) super.load(id));
  }

  public AppRequestBuilder<Drawable> loadModel(Object arg) {
    return((AppRequestBuilder<Drawable>) super.load(arg));
  }

  @Override
  protected void t(RequestOptions options) {
    // Every applied options object is wrapped as AppRequestOptions, so the casts in
    // AppRequestOptions hold.
    if (options instanceof AppRequestOptions) {
      super.t(options);
    } else {
      super.t(new AppRequestOptions().apply(options));
    }
  }

  @Override
  public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
    // Every builder the manager makes is an AppRequestBuilder, which keeps the casts above valid.
    return(new AppRequestBuilder<>(a, this, resourceClass, b));
  }
}

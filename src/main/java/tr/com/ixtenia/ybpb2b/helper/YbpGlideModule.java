/*
 * Configures the app's Glide setup: registers the CDN loader for CdnImageSource models and sets
 * the default options for requests.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.image.CdnImageSource;
import tr.com.ixtenia.ybpb2b.network.ApiClient;

public class YbpGlideModule extends AppGlideModule {
  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // Appended, so loaders registered earlier for the same types are tried first; the client comes
    // from ApiClient with a null first argument.
    registry.append(CdnImageSource.class, InputStream.class,
        new CdnImageLoader.CdnLoaderFactory(ApiClient.createHttpClient(null, context), context.getString(R.string.cdn_base_url)));
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Prefers RGB_565, which uses half the memory of ARGB_8888, and disallows hardware bitmaps so
    // pixels stay readable.
    RequestOptions requestOptions = new RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
        .disallowHardwareConfig();

    builder.setDefaultRequestOptions(requestOptions);
  }
}

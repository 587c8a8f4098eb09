/*
 * Glide model loader that turns a CdnImageSource into an image stream over OkHttp. buildLoadData
 * pairs a cache key made from the source's URL with a fetcher. The fetcher first requests the file
 * name under the base URL, then, once that call ends either way, requests the source's own URL and
 * hands its body stream to Glide. CdnLoaderFactory gives Glide a loader holding the client and
 * base URL.
 */
package tr.com.ixtenia.ybpb2b.helper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tr.com.ixtenia.ybpb2b.image.CdnImageSource;

public class CdnImageLoader implements ModelLoader<CdnImageSource, InputStream> {
  private OkHttpClient client;
  private String baseUrl;

  public CdnImageLoader(OkHttpClient client, String baseUrl) {
    this.client = client;
    this.baseUrl = baseUrl;
  }

  @Override
  public LoadData<InputStream> buildLoadData(CdnImageSource model, int width, int height, Options options) {
    // The key comes from the URL alone; width, height and options are not used.
    return(new LoadData<>(new UrlCacheKey(model.getUrl()), new CdnStreamFetcher(client, model.getUrl(), baseUrl)));
  }

  @Override
  public boolean handles(CdnImageSource cdnImageSource) {
    // Accepts every CdnImageSource, so this loader is tried for all of them.
    return(true);
  }

  // This class is used by Glide as a key to store files in the image cache
  private static class UrlCacheKey implements Key {
    private String url;

    public UrlCacheKey(String url) {
      this.url = url;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
      // Feeds the URL's bytes into the disk cache digest, so equal URLs map to the same disk
      // entry.
      md.update(url.getBytes(Charset.defaultCharset()));
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }

      UrlCacheKey key = (UrlCacheKey)obj;

      // equals and hashCode both use the URL, keeping memory cache lookups in line with the disk
      // key.
      return(url.equals(key.url));
    }

    @Override
    public int hashCode() {
      return(url.hashCode());
    }

  }

  // This is the actual stream fetcher, used by Glide
  private static class CdnStreamFetcher implements DataFetcher<InputStream> {
    private InputStream stream;
    private OkHttpClient client;
    private String url;
    private String prefix;
    private ResponseBody responseBody;
    private Call loadCall;
    private Call initialCall;

    public CdnStreamFetcher(OkHttpClient client, String url, String prefix) {
      this.url = url;
      this.client = client;
      this.prefix = prefix;
    }

    private void fetchFromBaseUrl(DataFetcher.DataCallback<? super InputStream> callback) {
      Call call = client.newCall(new Request.Builder().url(url).build());
      // Kept in initialCall so cancel can also stop this second request.
      initialCall = call;
      call.enqueue(new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
          // The body is kept so cleanup can close it after Glide has read the stream.
          responseBody = response.body();

          if(responseBody != null) {
            callback.onDataReady(responseBody.byteStream());
          } else {
            // A missing body is reported as a failed load with status 404.
            callback.onLoadFailed(new HttpException("respondBody is null", 404));
          }
        }

        @Override
        public void onFailure(Call call, IOException e) {
          callback.onLoadFailed(e);
        }
      });
    }

    @Override
    public Class<InputStream> getDataClass() {
      return(InputStream.class);
    }

    @Override
    public void cleanup() {
      if(stream != null) {
        try {
          stream.close();
          stream = null;
        } catch (IOException ignore) {
        }
      }

      if (responseBody != null) {
        // Closing the body releases the connection of the request made in fetchFromBaseUrl.
        responseBody.close();
      }

    }

    @Override
    public void cancel() {
      // Both calls are cancelled because the load may be in either the first or the second
      // request.
      if(loadCall != null) {
        loadCall.cancel();
      }

      if(initialCall != null) {
        initialCall.cancel();
      }
    }

    @Override
    public DataSource getDataSource() {
      return(DataSource.REMOTE);
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
      // Keeps the text after the last slash: for a url ending in /img/a.jpg, cdnPath is the prefix
      // followed by a.jpg. With no slash the index is 0 and the whole url is appended.
      int prevSlashIndex = url.lastIndexOf("/") + 1;
      String cdnPath = this.prefix + url.substring(prevSlashIndex);

      // The CDN request's outcome is not used; the image is always read from the original URL afterwards.
      Call call = client.newCall(new Request.Builder().url(cdnPath).build());
      loadCall = call;
      call.enqueue(new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
          // The original URL is fetched after the CDN call ends, whether it succeeded or failed.
          // The CDN response is closed first, which releases its connection.
          response.close();
          fetchFromBaseUrl(callback);
        }

        @Override
        public void onFailure(Call call, IOException e) {
          fetchFromBaseUrl(callback);
        }
      });
    }

  }


  public static class CdnLoaderFactory implements ModelLoaderFactory<CdnImageSource, InputStream> {
    private OkHttpClient client;
    private String baseUrl;

    public CdnLoaderFactory(OkHttpClient client, String baseUrl) {
      this.client = client;
      this.baseUrl = baseUrl;
    }

    @Override
    public ModelLoader<CdnImageSource, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Each build returns a new loader holding the factory's client and base URL.
      return (new CdnImageLoader(this.client, baseUrl));
    }

    @Override
    public void teardown() {
    }

  }

}

/*
 * Turns an ImageUrl model into a LoadRequest whose UrlFetcher gets a timeout read from the loader
 * options. When a model cache is present, an equal URL already stored there replaces the given
 * one, so repeated loads share one ImageUrl object.
 */
package unnamed;

import java.util.ArrayDeque;

public final class HttpGlideUrlLoader implements UrlLoader {
   /**
    * Option whose default is 2500; buildLoadData passes its value to UrlFetcher as the timeout.
    */
   public static final LoaderOption TIMEOUT_OPTION = LoaderOption.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
   /**
    * May be null, in which case URLs are used exactly as given.
    */
   public final VariantHolder modelCache;

   public HttpGlideUrlLoader(VariantHolder modelCache) {
      this.modelCache = modelCache;
   }

   @Override
   public final boolean handles(Object model) {
      ImageUrl url = (ImageUrl) model;
      // Accepts every model that casts to ImageUrl.
      return true;
   }

   @Override
   public final LoadRequest buildLoadData(Object model, int width, int height, LoaderOptions options) {
      ImageUrl url = (ImageUrl) model;
      VariantHolder holder = this.modelCache;
      if (holder != null) {
         RecyclingPool cache = (RecyclingPool) holder.value;
         // The lookup key from ModelKey.of goes back to ModelKey.POOL after the lookup, and a
         // separate key is made for the put, so the pooled key is never the one stored in the
         // cache.
         ModelKey key = ModelKey.of(url);
         Object cached = cache.get(key);
         ArrayDeque pool = ModelKey.POOL;
         // POOL is a static deque reachable from any thread, so offers are synchronized on it.
         synchronized (pool) {
            pool.offer(key);
         }

         ImageUrl cachedUrl = (ImageUrl) cached;
         if (cachedUrl == null) {
            cache.put(ModelKey.of(url), url);
         } else {
            url = cachedUrl;
         }
      }

      int timeout = (Integer) options.get(TIMEOUT_OPTION);
      return new LoadRequest(url, new UrlFetcher(url, timeout));
   }
}

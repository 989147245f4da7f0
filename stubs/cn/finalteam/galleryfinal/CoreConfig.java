// Stand-in for the GalleryFinal library: what GalleryFinal.init needs, the app's context and the ImageLoader for thumbnails.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;

    private CoreConfig(Builder builder) {
        context = builder.context.getApplicationContext();
        imageLoader = builder.imageLoader;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;

        public Builder(Context context, ImageLoader imageLoader) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}

// Stand-in for the GalleryFinal library: the options of one picker call (multi-select limit, crop size).
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class FunctionConfig implements Serializable {

    int mutiSelectMaxSize = 9;
    /**
     * PhotoSelectActivity never reads this or enableCrop, whereas GalleryFinal uses them to add
     * preview and crop steps after picking.
     */
    boolean enablePreview;
    boolean enableCrop;
    int cropWidth;
    int cropHeight;
    boolean cropSquare;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int size) {
            config.mutiSelectMaxSize = size;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}

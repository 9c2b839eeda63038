package com.fenrara.stickersforwhatsapp;

import android.app.Application;

import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Initializes Fresco, which SimpleDraweeView needs before it inflates. The pipeline uses Java
 * memory and the Java transcoder, so no native code of Fresco's is loaded. It also sets the sticker
 * directory, which the screens read before any query may have started the content provider.
 */
public class StickersApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the sticker directory exists on disk before Fresco or any screen starts.
        StickerContentProvider.reload(this);
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        // Set on the builder, so it has to come before build() below to take effect.
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, builder.build());
    }
}

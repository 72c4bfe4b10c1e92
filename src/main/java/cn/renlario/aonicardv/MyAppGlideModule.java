package cn.renlario.aonicardv;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp, GlideRequests and GlideRequest in this
 * package. The default Glide configuration is kept.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}

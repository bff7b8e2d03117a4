package com.bumptech.glide;

import java.util.Collections;
import java.util.Set;

import cn.valnoTix.base.GlideRequests;

/**
 * The app's Glide module, which Glide looks up by this name: it makes Glide hand out the app's
 * GlideRequests, so that GlideApp.with gives requests with the app's options.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}

/*
 * Bridges Glide's setup hooks to one app module instance: applyOptions and registerComponents pass
 * their arguments straight to it, and the factory gives Glide an app-specific request manager for
 * each lifecycle.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import tr.com.ixtenia.ybpb2b.helper.AppRequestManager;
import tr.com.ixtenia.ybpb2b.helper.YbpGlideModule;

/**
 * What Glide's annotation processor generates for an app module: Glide finds this class by name,
 * applies YbpGlideModule and makes every RequestManager an AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once with this object, so both setup hooks reach the same module instance.
     */
    private final YbpGlideModule appGlideModule = new YbpGlideModule();

    /**
     * The context is accepted but not used, and nothing is set up here.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide reads no module entries from the manifest, so only the module held
        // here is applied.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                                        Context context) {
                // A new AppRequestManager on each call, given the same four arguments that Glide
                // passes to the factory.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}

/*
 * Returns Glide's request manager for context as an AppRequestManager; the cast requires Glide to
 * build that type.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideProvider {
    public static AppRequestManager getImageManager(Context context) {
        return((AppRequestManager) Glide.with(context));
    }
}

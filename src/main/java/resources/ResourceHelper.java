/*
 * Reads a colour list from styled attributes. It prefers the resource id, so that
 * Context.getColorStateList resolves it against the context's theme. An inline value falls back to
 * the TypedArray.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class ResourceHelper {
    /**
     * The colour list at the index, loaded through the context when it names a resource, so
     * that a selector's theme attributes resolve.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray a, int index) {
        int id = a.getResourceId(index, 0);
        return id != 0 ? context.getColorStateList(id) : a.getColorStateList(index);
    }
}

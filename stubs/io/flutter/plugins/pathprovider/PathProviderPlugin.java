// Stand-in for the Flutter path_provider plugin's io.flutter.plugins.pathprovider.PathProviderPlugin (not served
// here): the context whose directories the app's handlers list.
package io.flutter.plugins.pathprovider;

import android.content.Context;

public class PathProviderPlugin implements Messages.PathProviderApi {
    public final Context context;

    public PathProviderPlugin(Context context) {
        this.context = context;
    }
}

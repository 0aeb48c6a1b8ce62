/*
 * Wraps one provider. On each get it builds either an AppComponent around a FlutterHostState or a
 * UrlHelper around an EndpointManager, depending on the variant fixed at construction.
 */
package app.flutter.bridge;

import helpers.UrlHelper;

import endpoint.EndpointManager;

import javax.inject.Provider;

public final class RuntimeProviderSwitch implements Provider {
   public final int variant;
   public final Provider provider;

   public RuntimeProviderSwitch(Provider provider, int variant) {
      this.variant = variant;
      this.provider = provider;
   }

   // The variant selects which object is built from the wrapped provider.
   @Override
   public final Object get() {
      int variant = this.variant;
      Provider provider = this.provider;
      // Only 0 builds AppComponent. If the wrapped provider returns the other type, the cast
      // throws ClassCastException.
      switch (variant) {
         case 0:
            return new AppComponent((FlutterHostState)provider.get());
         default:
            return new UrlHelper((EndpointManager)provider.get());
      }
   }
}

// Stand-in for simple-stack's com.zhuinden.simplestack.ScopeKey (not served here): a key that owns a scope of
// services while it is in the history.
package com.zhuinden.simplestack;

public interface ScopeKey {
    String getScopeTag();
}

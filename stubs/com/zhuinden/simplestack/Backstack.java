// Stand-in for simple-stack's com.zhuinden.simplestack.Backstack (not served here). It keeps the history of keys
// and queues each navigation as a state change (previous keys, new keys, direction) that its state changer
// applies; while no state changer is attached the changes wait. Keys that are ScopeKeys get scopes of services
// that live while the key is in the history; lookups search those scopes from the top down, then the global
// services.
package com.zhuinden.simplestack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backstack {
    private static final class PendingChange {
        final History<Object> newKeys;
        final int direction;

        PendingChange(History<Object> newKeys, int direction) {
            this.newKeys = newKeys;
            this.direction = direction;
        }
    }

    private History<Object> history = History.of();
    private final Deque<PendingChange> queue = new ArrayDeque<>();
    private final Map<String, Map<String, Object>> scopes = new LinkedHashMap<>();
    private StateChanger stateChanger;
    private boolean stateChangerAttached;
    private boolean executing;
    private ScopedServices scopedServices;
    private GlobalServices globalServices;

    public void setup(List<?> initialKeys) {
        if (initialKeys == null || initialKeys.isEmpty()) {
            throw new IllegalArgumentException("Initial keys cannot be empty");
        }
        queue.clear();
        queue.add(new PendingChange(History.from(initialKeys), StateChange.REPLACE));
        buildScopes(queue.getLast().newKeys);
    }

    public void setScopedServices(ScopedServices scopedServices) {
        this.scopedServices = scopedServices;
    }

    public void setGlobalServices(GlobalServices globalServices) {
        this.globalServices = globalServices;
    }

    /** Attaches the state changer; with nothing pending it re-applies the current history to it. */
    public void setStateChanger(StateChanger stateChanger) {
        this.stateChanger = stateChanger;
        this.stateChangerAttached = true;
        if (queue.isEmpty() && !history.isEmpty()) {
            queue.add(new PendingChange(history, StateChange.REPLACE));
        }
        beginStateChangeIfPossible();
    }

    public void removeStateChanger() {
        stateChanger = null;
        stateChangerAttached = false;
    }

    public void detachStateChanger() {
        stateChangerAttached = false;
    }

    public void reattachStateChanger() {
        if (stateChanger != null) {
            stateChangerAttached = true;
            beginStateChangeIfPossible();
        }
    }

    /** The history as it stands once every queued change is applied. */
    @SuppressWarnings("unchecked")
    public <T> History<T> getHistory() {
        return (History<T>) target();
    }

    public <T> T top() {
        return target().top();
    }

    @SuppressWarnings("unchecked")
    public <T> T root() {
        History<Object> keys = target();
        return keys.isEmpty() ? null : (T) keys.get(0);
    }

    /** Goes back to the key if it is in the history, otherwise puts it on top. */
    public void goTo(Object newKey) {
        History<Object> current = target();
        int index = current.indexOf(newKey);
        if (index == current.size() - 1) {
            return;
        }
        if (index >= 0) {
            enqueue(new ArrayList<>(current.subList(0, index + 1)), StateChange.BACKWARD);
        } else {
            List<Object> keys = new ArrayList<>(current);
            keys.add(newKey);
            enqueue(keys, StateChange.FORWARD);
        }
    }

    /** Removes the top key; false when only the root is left, so the caller may handle the back press. */
    public boolean goBack() {
        // Services never get the back press first here, unlike simple-stack, where a scoped
        // service that implements ScopedServices.HandlesBack can consume it before the top key is
        // removed.
        if (executing) {
            return true;
        }
        History<Object> current = target();
        if (current.size() <= 1) {
            return false;
        }
        enqueue(new ArrayList<>(current.subList(0, current.size() - 1)), StateChange.BACKWARD);
        return true;
    }

    public void replaceHistory(List<?> newHistory) {
        setHistory(newHistory, StateChange.REPLACE);
    }

    public void setHistory(List<?> newHistory, int direction) {
        if (newHistory == null || newHistory.isEmpty()) {
            throw new IllegalArgumentException("New history cannot be empty");
        }
        enqueue(newHistory, direction);
    }

    public void jumpToRoot() {
        History<Object> current = target();
        if (current.size() > 1) {
            enqueue(Collections.singletonList(current.get(0)), StateChange.BACKWARD);
        }
    }

    public <T> T lookupService(String serviceTag) {
        T service = findService(serviceTag);
        if (service == null) {
            throw new IllegalStateException("No service is bound under the tag [" + serviceTag + "]");
        }
        return service;
    }

    public boolean canFindService(String serviceTag) {
        return findService(serviceTag) != null;
    }

    /** Drops every scope, as when the back stack is no longer used. */
    public void finalizeScopes() {
        // Clearing the scopes sends no callback to their services, whereas simple-stack's
        // Backstack calls onServiceUnregistered on services that implement
        // ScopedServices.Registered.
        scopes.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T findService(String serviceTag) {
        History<Object> keys = target();
        // Only each key's own scope is searched; simple-stack's lookup also searches the parent
        // scopes named by keys that implement ScopeKey.Child.
        for (int i = keys.size() - 1; i >= 0; i--) {
            Object key = keys.get(i);
            if (key instanceof ScopeKey) {
                Map<String, Object> scope = scopes.get(((ScopeKey) key).getScopeTag());
                if (scope != null && scope.containsKey(serviceTag)) {
                    return (T) scope.get(serviceTag);
                }
            }
        }
        if (globalServices != null && globalServices.hasService(serviceTag)) {
            return (T) globalServices.getService(serviceTag);
        }
        return null;
    }

    private History<Object> target() {
        return queue.isEmpty() ? history : queue.getLast().newKeys;
    }

    private void enqueue(List<?> newKeys, int direction) {
        queue.add(new PendingChange(History.from(newKeys), direction));
        buildScopes(queue.getLast().newKeys);
        beginStateChangeIfPossible();
    }

    private void beginStateChangeIfPossible() {
        if (executing || !stateChangerAttached || stateChanger == null || queue.isEmpty()) {
            return;
        }
        executing = true;
        PendingChange pending = queue.getFirst();
        buildScopes(pending.newKeys);
        StateChange stateChange = new StateChange(this, history, pending.newKeys, pending.direction);
        boolean[] completed = new boolean[1];
        stateChanger.handleStateChange(stateChange, () -> {
            if (completed[0]) {
                throw new IllegalStateException("The state change was already completed");
            }
            completed[0] = true;
            history = pending.newKeys;
            queue.removeFirst();
            executing = false;
            dropScopesNotIn(history);
            beginStateChangeIfPossible();
        });
    }

    private void buildScopes(History<Object> keys) {
        for (Object key : keys) {
            if (key instanceof ScopeKey) {
                String scopeTag = ((ScopeKey) key).getScopeTag();
                if (!scopes.containsKey(scopeTag)) {
                    Map<String, Object> services = new LinkedHashMap<>();
                    scopes.put(scopeTag, services);
                    if (scopedServices != null) {
                        scopedServices.bindServices(new ServiceBinder(key, scopeTag, services));
                    }
                }
            }
        }
    }

    private void dropScopesNotIn(History<Object> keys) {
        Set<String> alive = new HashSet<>();
        for (Object key : keys) {
            if (key instanceof ScopeKey) {
                alive.add(((ScopeKey) key).getScopeTag());
            }
        }
        for (PendingChange pending : queue) {
            for (Object key : pending.newKeys) {
                if (key instanceof ScopeKey) {
                    alive.add(((ScopeKey) key).getScopeTag());
                }
            }
        }
        Iterator<String> tags = scopes.keySet().iterator();
        while (tags.hasNext()) {
            if (!alive.contains(tags.next())) {
                // A scope that leaves the history is dropped silently; simple-stack notifies its
                // services that implement ScopedServices.Registered.
                tags.remove();
            }
        }
    }
}

package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

// Stands in for NeoForge's reload listener registration event.
public class AddClientReloadListenersEvent extends Event {
    public final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

    /**
     * A repeated id silently replaces the earlier listener here; NeoForge throws instead.
     */
    public void addListener(Identifier id, PreparableReloadListener listener) { listeners.put(id, listener); }
}
